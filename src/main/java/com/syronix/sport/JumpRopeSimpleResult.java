package com.syronix.sport;

/*
 * 跳绳的基本结果
 */
public class JumpRopeSimpleResult extends JumpRopeResult {
}
