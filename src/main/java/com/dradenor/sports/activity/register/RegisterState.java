/*
 * Models the registration screen's state as Idle, Failure or Success. Only Success carries data:
 * the registration info, which is checked as non-null on construction.
 */
package com.dradenor.sports.activity.register;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dradenor.sports.common.net.model.v1.SportsRegisterInfo;

public abstract class RegisterState {
    private RegisterState() {
    }

    public RegisterState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Idle extends RegisterState {
        /**
         * Idle has a single shared instance.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Failure extends RegisterState {
        /**
         * Failure carries no details of what failed, and each one is a new instance.
         */
        protected Failure() {
            super(null);
        }
    }

    public static final class Success extends RegisterState {
        private final SportsRegisterInfo registerInfo;

        public final SportsRegisterInfo getRegisterInfo() {
            return this.registerInfo;
        }

        public Success(SportsRegisterInfo registerInfo) {
            super(null);
            Intrinsics.checkNotNullParameter(registerInfo, "registerInfo");
            this.registerInfo = registerInfo;
        }
    }
}
