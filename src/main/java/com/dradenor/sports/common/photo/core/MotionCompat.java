/*
 * Reads pointer coordinates and pointer-action constants from MotionEvent by name through
 * reflection, and substitutes fixed fallback values when lookups fail.
 */
package com.dradenor.sports.common.photo.core;

import android.view.MotionEvent;

import com.baidu.homework.common.utils.ReflectUtils;

public class MotionCompat {
    public static class PointerCompat {

        /**
         * Returns -1 when the reflective call throws or yields null; any exception is printed and
         * swallowed.
         */
        public static float getX(MotionEvent event, int pid) {
            Object obj = null;
            try {
                obj = ReflectUtils.invokeMethod(event, "getX", new Class[] { int.class }, new Object[] { pid });
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (obj != null) {
                return (Float) obj;
            } else {
                return -1f;
            }
        }

        /**
         * Unlike getX, this method does not catch an exception from the reflective call, so it
         * reaches the caller.
         */
        public static float getY(MotionEvent event, int pid) {
            Object obj = ReflectUtils.invokeMethod(event, "getY", new Class[] { int.class }, new Object[] { pid });

            if (obj != null) {
                return (Float) obj;
            } else {
                return -1f;
            }
        }

        public static int ACTION_POINTER_DOWN;
        public static int ACTION_POINTER_UP;
        public static int ACTION_MASK;

        static {
            // The constants are read once, when the class loads. If any one lookup throws, the
            // catch sets all three to -1, -1 and 0xff, overwriting any values already read. A mask
            // of 0xff keeps the low byte of an action code.
            try {
                ACTION_POINTER_DOWN = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(),
                        "ACTION_POINTER_DOWN")).intValue();
                ACTION_POINTER_UP = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(),
                        "ACTION_POINTER_UP")).intValue();
                ACTION_MASK = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(),
                        "ACTION_MASK")).intValue();
            } catch (Exception e) {
                e.printStackTrace();
                ACTION_POINTER_DOWN = -1;
                ACTION_POINTER_UP = -1;
                ACTION_MASK = 0xff;
            }
        }
    }
}
