/*
 * Declares an empty marker interface that adds nothing beyond extending INoProguard.
 */
package com.dradenor.sports.activity.base.mvi;

import com.baidu.homework.common.utils.INoProguard;

public interface IState extends INoProguard {
}
