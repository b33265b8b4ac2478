/*
 * Lists the share targets that ISportRoute.shareFile accepts as a channel.
 */
package com.dradenor.jump.router;

public enum ShareChannel {
    QQ, QQ_ZONE, WE_CHAT, WE_CHAT_CIRCLE, WEIBO, COPY,
}
