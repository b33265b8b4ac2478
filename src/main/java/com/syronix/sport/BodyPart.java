/*
 * Fourteen key points; each ordinal is the bodyPoints index that the jump result toString methods
 * label.
 */
package com.syronix.sport;

public enum BodyPart {
    right_shoulder, right_elbow, right_hand,      // 0, 1, 2      右肩，右肘，右手
    left_shoulder, left_elbow, left_hand,   // 3, 4, 5      左肩，左肘，左手
    right_buttocks, right_knee, right_foot,  // 6, 7, 8      右臀，右膝，右脚
    left_buttocks, left_knee, left_foot,    // 9, 10, 11    左臀，左膝，左脚
    head, neck                              // 12, 13       头，脖子
}
