/*
 * Defines the intents of the registration screen as an MviModel family. Start is a stateless
 * singleton, and Selected carries the chosen sex item and grade item.
 */
package com.dradenor.sports.activity.register;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dradenor.base.ui.mvi.MviModel;
import com.dradenor.sports.common.net.model.v1.SportsRegisterInfo;

public abstract class RegisterIntent implements MviModel {
    private RegisterIntent() {
    }

    /**
     * Subclasses pass null for the marker; this constructor only delegates to the private one.
     */
    public RegisterIntent(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Start extends RegisterIntent {
        public static final Start INSTANCE = new Start();

        private Start() {
            super(null);
        }
    }

    public static final class Selected extends RegisterIntent {
        private final SportsRegisterInfo.GradeItem.ListItem gradeItem;
        private final SportsRegisterInfo.SexItem sexItem;

        public final SportsRegisterInfo.GradeItem.ListItem getGradeItem() {
            return this.gradeItem;
        }

        public final SportsRegisterInfo.SexItem getSexItem() {
            return this.sexItem;
        }

        /**
         * Neither item is null-checked, so either choice may be absent.
         */
        public Selected(SportsRegisterInfo.SexItem sexItem, SportsRegisterInfo.GradeItem.ListItem listItem) {
            super(null);
            this.sexItem = sexItem;
            this.gradeItem = listItem;
        }
    }
}
