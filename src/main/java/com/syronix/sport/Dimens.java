/*
 * Holds a fixed set of sizes as public static ints. Each is the result of passing its dp value,
 * given by the field name, through AssetCopier.dpToPx with the supplied Context. Every field reads
 * 0 until initDimens has run, so it must be called before any code reads them, and a later call
 * with another Context overwrites all of them. Three ball size fields are not converted on their
 * own but copy existing entries.
 */
package com.syronix.sport;

import android.content.Context;

import com.syronix.log.AssetCopier;

/**
 * Only static members, so one set of values is shared by every caller until the next initDimens.
 */
public class Dimens {

    /**
     * Holds the conversion of 0.5, the only fractional input; how it becomes an int is up to
     * dpToPx.
     */
    public static int Dp0_5;
    // Touch-ball sizes: the ball's back, the ball and its remaining-time ring.
    public static int BallBackSize;
    /**
     * After initDimens, BallBackSize equals Dp78, BallSize equals Dp65 and BallProgressSize equals
     * Dp72.
     */
    public static int BallSize;
    public static int BallProgressSize;
    /**
     * Each DpN field holds the conversion of N, e.g. Dp36 holds dpToPx(ctx, 36).
     */
    public static int Dp1;
    public static int Dp2;
    public static int Dp3;
    public static int Dp4;
    public static int Dp5;
    public static int Dp6;
    public static int Dp7;
    public static int Dp8;
    public static int Dp10;
    public static int Dp12;
    public static int Dp16;
    public static int Dp20;
    public static int Dp21;
    public static int Dp22;
    public static int Dp29;
    public static int Dp30;
    public static int Dp31;
    public static int Dp33;
    public static int Dp35;
    public static int Dp36;
    public static int Dp39;
    public static int Dp40;
    public static int Dp42;
    public static int Dp45;
    public static int Dp46;
    public static int Dp50;
    public static int Dp54;
    public static int Dp56;
    public static int Dp60;
    public static int Dp65;
    public static int Dp68;
    public static int Dp69;
    public static int Dp70;
    public static int Dp72;
    public static int Dp78;
    public static int Dp80;
    public static int Dp82;
    public static int Dp87;
    public static int Dp90;
    public static int Dp92;
    public static int Dp105;
    public static int Dp120;
    public static int Dp129;
    public static int Dp130;
    public static int Dp140;
    public static int Dp150;
    public static int Dp162;
    public static int Dp180;
    public static int Dp183;
    public static int Dp184;
    public static int Dp190;
    public static int Dp194;
    public static int Dp200;
    public static int Dp240;
    public static int Dp250;

    /**
     * Fills every field in one pass with no caching, so each repeated call redoes all conversions
     * with the new Context.
     */
    public static void initDimens(Context ctx){
        Dp0_5 =  AssetCopier.dpToPx(ctx, (float) 0.5);
        Dp1 =  AssetCopier.dpToPx(ctx, 1);
        Dp2 =  AssetCopier.dpToPx(ctx, 2);
        Dp3 =  AssetCopier.dpToPx(ctx, 3);
        Dp4 =  AssetCopier.dpToPx(ctx, 4);
        Dp5 =  AssetCopier.dpToPx(ctx, 5);
        Dp6 =  AssetCopier.dpToPx(ctx, 6);
        Dp7 =  AssetCopier.dpToPx(ctx, 7);
        Dp8 =  AssetCopier.dpToPx(ctx, 8);
        Dp10 =  AssetCopier.dpToPx(ctx, 10);
        Dp12 =  AssetCopier.dpToPx(ctx, 12);
        Dp16 =  AssetCopier.dpToPx(ctx, 16);
        Dp20 =  AssetCopier.dpToPx(ctx, 20);
        Dp21 =  AssetCopier.dpToPx(ctx, 21);
        Dp22 =  AssetCopier.dpToPx(ctx, 22);
        Dp29 =  AssetCopier.dpToPx(ctx, 29);
        Dp30 =  AssetCopier.dpToPx(ctx, 30);
        Dp31 =  AssetCopier.dpToPx(ctx, 31);
        Dp33 =  AssetCopier.dpToPx(ctx, 33);
        Dp35 =  AssetCopier.dpToPx(ctx, 35);
        Dp36 =  AssetCopier.dpToPx(ctx, 36);
        Dp39 =  AssetCopier.dpToPx(ctx, 39);
        Dp40 =  AssetCopier.dpToPx(ctx, 40);
        Dp42 =  AssetCopier.dpToPx(ctx, 42);
        Dp45 =  AssetCopier.dpToPx(ctx, 45);
        Dp46 =  AssetCopier.dpToPx(ctx, 46);
        Dp50 =  AssetCopier.dpToPx(ctx, 50);
        Dp54 =  AssetCopier.dpToPx(ctx, 54);
        Dp56 =  AssetCopier.dpToPx(ctx, 56);
        Dp60 =  AssetCopier.dpToPx(ctx, 60);
        Dp65 =  AssetCopier.dpToPx(ctx, 65);
        // Copied right after Dp65 is set; placed any earlier, it would take the previous value,
        // which is 0 on the first call.
        BallSize = Dp65;
        Dp68 =  AssetCopier.dpToPx(ctx, 68);
        Dp69 =  AssetCopier.dpToPx(ctx, 69);
        Dp70 =  AssetCopier.dpToPx(ctx, 70);
        Dp72 =  AssetCopier.dpToPx(ctx, 72);
        // Same ordering rule: this must follow the Dp72 assignment.
        BallProgressSize = Dp72;
        Dp78 =  AssetCopier.dpToPx(ctx, 78);
        // Must follow Dp78; at 78 dp the ball back is the largest of the three ball sizes.
        BallBackSize = Dp78;
        Dp80 =  AssetCopier.dpToPx(ctx, 80);
        Dp82 =  AssetCopier.dpToPx(ctx, 82);
        Dp87 =  AssetCopier.dpToPx(ctx, 87);
        Dp90 =  AssetCopier.dpToPx(ctx, 90);
        Dp92 =  AssetCopier.dpToPx(ctx, 92);
        Dp105 =  AssetCopier.dpToPx(ctx, 105);
        Dp120 =  AssetCopier.dpToPx(ctx, 120);
        Dp129 =  AssetCopier.dpToPx(ctx, 129);
        Dp130 =  AssetCopier.dpToPx(ctx, 130);
        Dp140 =  AssetCopier.dpToPx(ctx, 140);
        Dp150 =  AssetCopier.dpToPx(ctx, 150);
        Dp162 =  AssetCopier.dpToPx(ctx, 162);
        Dp180 =  AssetCopier.dpToPx(ctx, 180);
        Dp183 =  AssetCopier.dpToPx(ctx, 183);
        Dp184 =  AssetCopier.dpToPx(ctx, 184);
        Dp190 =  AssetCopier.dpToPx(ctx, 190);
        Dp194 =  AssetCopier.dpToPx(ctx, 194);
        Dp200 =  AssetCopier.dpToPx(ctx, 200);
        Dp240 =  AssetCopier.dpToPx(ctx, 240);
        Dp250 =  AssetCopier.dpToPx(ctx, 250);
    }

}
