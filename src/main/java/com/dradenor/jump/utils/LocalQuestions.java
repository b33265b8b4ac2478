/*
 * Builds a new question set on every call from a Random seeded with the clock and the type, so
 * repeated calls differ. Each of the ten items per level holds content, answer and errorAnswer as
 * strings.
 */
package com.dradenor.jump.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Questions made on the device when the question request returns nothing: five levels (l1..l5)
 * of addition and subtraction, numbers up to 10 at level 1 and up to 50 at level 5, each with
 * its answer and one wrong answer, in the reply's JSON form {"questions":{"l1":[...],...}}.
 */
public final class LocalQuestions {
    private static final int PER_LEVEL = 10;

    private LocalQuestions() {
    }

    public static String getQuestionJson() {
        return getQuestionJson(45);
    }

    public static String getQuestionJson(int type) {
        Random random = new Random(System.nanoTime() ^ type);
        JsonObject levels = new JsonObject();
        for (int level = 1; level <= 5; level++) {
            JsonArray items = new JsonArray();
            int max = level * 10;
            for (int i = 0; i < PER_LEVEL; i++) {
                // Operands run from 1 to level*10, so level 3 draws from 1 to 30.
                int a = 1 + random.nextInt(max);
                int b = 1 + random.nextInt(max);
                // Subtraction is chosen only when a is at least b, so an answer is never negative.
                // For example, a=7 and b=12 force addition, giving "7+12=?" with answer 19.
                boolean add = random.nextBoolean() || a < b;
                int answer = add ? a + b : a - b;
                // The wrong answer lies 1 to 3 away from the right one and never equals it. A
                // negative result, such as 1-3 for answer 1, is replaced by the answer plus 1 to
                // 3.
                int wrong = answer + (random.nextBoolean() ? 1 : -1) * (1 + random.nextInt(3));
                if (wrong < 0) {
                    wrong = answer + 1 + random.nextInt(3);
                }
                JsonObject item = new JsonObject();
                item.addProperty("content", a + (add ? "+" : "-") + b + "=?");
                item.addProperty("answer", String.valueOf(answer));
                item.addProperty("errorAnswer", String.valueOf(wrong));
                items.add(item);
            }
            levels.add("l" + level, items);
        }
        JsonObject root = new JsonObject();
        root.add("questions", levels);
        return root.toString();
    }
}
