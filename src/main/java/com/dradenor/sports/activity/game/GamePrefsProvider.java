package com.dradenor.sports.activity.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

final class GamePrefsProvider {
    public static final GamePrefsProvider INSTANCE = new GamePrefsProvider();

    GamePrefsProvider() {
    }

    public final SharedPreferences invoke() {
        // Opens the private "game" preferences file from the application context.
        return AppContextHolder.getContext().getSharedPreferences("game", Context.MODE_PRIVATE);
    }
}
