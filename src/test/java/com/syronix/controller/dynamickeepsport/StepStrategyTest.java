/*
 * Builds one workout step with three angle rules from JSON, feeds a single three-point pose to
 * StepStrategy and checks that a failed required rule stops the frame from scoring. The failed
 * rule's id comes back through onStepError, and the step index stays where it was.
 */
package com.syronix.controller.dynamickeepsport;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syronix.sport.config.SportStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The step rules of a dynamic workout: a frame scores only when every required rule is met. */
@RunWith(RobolectricTestRunner.class)
public class StepStrategyTest {

    @Test
    public void aFailedRequiredAngleRuleFailsTheStep() {
        // rule 1 (required) takes any angle, rule 2 (required) none, rule 3 (preferred) any
        ArrayList<SportStep> steps = new Gson().fromJson("[{\"step_id\":1,\"step_trigger\":2,\"angle_rules\":["
                + "{\"rule_id\":1,\"rule_type\":1,\"points\":[0,1,2],\"minDegree\":0,\"maxDegree\":360,\"score\":10,\"weight\":1},"
                + "{\"rule_id\":2,\"rule_type\":1,\"points\":[0,1,2],\"minDegree\":400,\"maxDegree\":500,\"score\":10,\"weight\":1},"
                + "{\"rule_id\":3,\"rule_type\":2,\"points\":[0,1,2],\"minDegree\":0,\"maxDegree\":360,\"score\":10,\"weight\":1}]}]",
                new TypeToken<ArrayList<SportStep>>() { }.getType());
        // Collects the rule ids that onStepError reports.
        List<Integer> errors = new ArrayList<>();
        StepStrategy strategy = new StepStrategy(steps, 0, false, new StepStrategy.IStepStateCallback() {
            @Override
            public void onStepState(boolean isNewSport, boolean isNewStep, int stepIndex) {
            }

            @Override
            public void onStepError(int stepId, int ruleId) {
                errors.add(ruleId);
            }
        });
        // The points make a 90-degree angle at point 1, inside 0 to 360 and outside 400 to 500, so
        // only rule 2 fails.
        PointF[] pose = {new PointF(0, 0), new PointF(1, 0), new PointF(1, 1)};
        assertEquals(0, strategy.updateAiResult(pose));
        assertEquals(0, strategy.getStepIndex());
        // Only rule 2 is reported: the first rule passes, and the third, a preferred rule, passes
        // too.
        assertEquals(List.of(2), errors);
    }
}
