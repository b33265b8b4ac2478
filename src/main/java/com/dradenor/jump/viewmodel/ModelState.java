/*
 * Model loading state. Empty is one shared instance, and Success wraps a PreModel whose own equals
 * and hashCode decide equality.
 */
package com.dradenor.jump.viewmodel;

import com.dradenor.jump.models.PreModel;

import java.util.Objects;

public abstract class ModelState {

    private ModelState() {}

    public static final class Empty extends ModelState {
        public static final Empty instance = new Empty();

        private Empty() {}
    }

    /** 成功加载状态 */
    public static final class Success extends ModelState {
        private final PreModel model;

        public Success(PreModel model) {
            this.model = model;
        }

        public PreModel getModel() {
            return model;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Success)) {
                return false;
            }
            Success other = (Success) o;
            // Objects.equals treats two null models as equal and a null model as unequal to a
            // non-null one.
            return Objects.equals(model, other.model);
        }

        @Override
        public int hashCode() {
            // Needs a non-null model, because model.hashCode() is called directly. A Success
            // holding null throws NullPointerException here even though equals accepts it.
            return model.hashCode();
        }

        @Override
        public String toString() {
            return "SUC(model=" + model + ")";
        }
    }
}
