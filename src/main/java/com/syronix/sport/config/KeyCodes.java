/*
 * Classifies integer sport ids through stateless static predicates. Each one is an exact-id test
 * except isJumpRope (ids 1 to 7) and isLabSport (2001 to 3000). Apart from isJumpRopeCountMode's
 * ids also passing isJumpRope, no id satisfies two predicates, so callers may test them in any
 * order.
 */
package com.syronix.sport.config;

/**
 * Results depend only on the id passed; ids without a predicate, such as 22, 30 or 31, return
 * false from every method.
 */
public class KeyCodes {
  public static boolean isGaoTaiTuiJiZhang(int sportId) {
    return sportId == 38;
  }

  public static boolean isCeTiXi(int sportId) {
    return sportId == 39;
  }

  public static boolean isKuoXiong(int sportId) {
    return sportId == 40;
  }

  public static boolean isYanShiPingHeng(int sportId) {
    return sportId == 41;
  }

  public static boolean isTiJianZi(int sportId) {
    return sportId == 42;
  }

  public static boolean isKouSuanMoQiu(int sportId) {
    // Matches only 45; the New variant tests 59, so the two never overlap.
    return sportId == 45;
  }

  public static boolean isDontTouchRedBall(int sportId) {
    return sportId == 49;
  }

  public static boolean isSequentialTouchBall(int sportId) {
    return sportId == 50;
  }

  public static boolean isLabSport(int sportId) {
    // Bounds are inclusive: 2001 and 3000 are lab ids, while 2000 and 3001 are not.
    return (sportId >= 2001) && (sportId <= 3000);
  }

  public static boolean isKouSuanMoQiuNew(int sportId) {
    return sportId == 59;
  }

  public static boolean isStepColorBlocks(int sportId) {
    return sportId == 58;
  }

  public static boolean isSetOffFireWorks(int sportId) {
    return sportId == 57;
  }

  public static boolean isJumpRope(int sportId) {
    // Equivalent to 1 <= sportId <= 7; 0 and 8 return false.
    return (sportId == 1) || (sportId == 2) || (sportId == 3) || (sportId == 4) || (sportId == 5) || (sportId == 6) || (sportId == 7);
  }

  /**
   * Every code accepted here (2 or 5) is also accepted by isJumpRope.
   */
  public static boolean isJumpRopeCountMode(int sportId) {
    return (sportId == 2) || (sportId == 5);
  }

  public static boolean isJumpJack(int sportId) {
    return sportId == 11;
  }

  /**
   * Matches only 12; ids 49 and 50 belong to the two other ball predicates, not this one.
   */
  public static boolean isTouchBall(int sportId) {
    return sportId == 12;
  }

  public static boolean isSitUp(int sportId) {
    return sportId == 13;
  }

  public static boolean isSitReach(int sportId) {
    return sportId == 14;
  }

  public static boolean isJumpLateral(int sportId) {
    return sportId == 15;
  }

  public static boolean isJumpInPlace(int sportId) {
    return sportId == 16;
  }

  public static boolean isJumpSwitchForwardBackward(int sportId) {
    return sportId == 17;
  }

  public static boolean isStepSwitchForwardBackward(int sportId) {
    return sportId == 18;
  }

  public static boolean isJumpCross(int sportId) {
    return sportId == 19;
  }

  public static boolean isJumpForwardBackward(int sportId) {
    return sportId == 20;
  }

  public static boolean isJumpSwitchStep(int sportId) {
    return sportId == 21;
  }

  public static boolean isLegStretch(int sportId) {
    // Ids 11 to 21 each have one predicate above; 22 matches nothing, and the sequence resumes
    // here at 23.
    return sportId == 23;
  }

  public static boolean isForearmStretch(int sportId) {
    return sportId == 24;
  }

  public static boolean isFeetJack(int sportId) {
    return sportId == 25;
  }

  public static boolean isKneeRaisePress(int sportId) {
    return sportId == 26;
  }

  public static boolean isSquatUpDown(int sportId) {
    return sportId == 27;
  }

  public static boolean isThighRaise(int sportId) {
    return sportId == 28;
  }

  public static boolean isMartialArtSquat(int sportId) {
    return sportId == 29;
  }

  public static boolean isPaperClampJumpRope(int sportId) {
    return sportId == 32;
  }

  public static boolean isKaiHeTiaoXiaDun(int sportId) {
    return sportId == 33;
  }

  public static boolean isTiTunPao(int sportId) {
    return sportId == 34;
  }

  public static boolean isJianBuDun(int sportId) {
    return sportId == 35;
  }

  public static boolean isYuanDiZhiQuan(int sportId) {
    return sportId == 36;
  }

  public static boolean isXiangPuTiao(int sportId) {
    return sportId == 37;
  }
}
