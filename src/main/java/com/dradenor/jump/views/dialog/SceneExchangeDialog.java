/*
 * A dialog that shows one scene's cover, background, name, price and optional buffer badge, and
 * lets the user buy the scene by tapping the exchange area. bindScene stores the scene that
 * ExchangeClickListener later reads through getScene, and setExchangeListener attaches that
 * debounced listener. A scene should therefore be bound before the user can tap, since a tap with
 * no scene sends nothing. The outcome reaches the caller as true or false through the block it
 * passes in.
 */
package com.dradenor.jump.views.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.models.JumpScene;
import com.dradenor.jump.viewmodel.ui.ViewUtilsKt;
import com.dradenor.sports.widget.RoundCornerTransformation;

public final class SceneExchangeDialog extends Dialog {
    private final RoundCornerTransformation imageLoadCallback;
    private ImageView closeIcon;
    private ConstraintLayout exchangeLayout;
    private RecyclingImageView sceneImage;
    private RecyclingImageView sceneBgImage;
    private final TextView bufferText;
    private TextView sceneNameText;
    private TextView exchangeButton;
    private JumpScene currentScene;

    public SceneExchangeDialog(Context context) {
        super(context, JumpResources.StyleRes.CommonStyleDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        // A rounded-corner transformation with a 12 dp radius, applied to both remote images.
        this.imageLoadCallback = new RoundCornerTransformation(context, ViewUtilsKt.dpToPx(12), 15);
        this.setContentView(JumpResources.LayoutRes.layout_dialog_scene_exchange);
        View iv_close = this.findViewById(JumpResources.IdRes.iv_close);
        Intrinsics.checkNotNullExpressionValue(iv_close, "findViewById(R.id.iv_close)");
        this.closeIcon = (ImageView)iv_close;
        View cl_exchange = this.findViewById(JumpResources.IdRes.cl_exchange);
        Intrinsics.checkNotNullExpressionValue(cl_exchange, "findViewById(R.id.cl_exchange)");
        this.exchangeLayout = (ConstraintLayout)cl_exchange;
        View iv_scene = this.findViewById(JumpResources.IdRes.iv_scene);
        Intrinsics.checkNotNullExpressionValue(iv_scene, "findViewById(R.id.iv_scene)");
        this.sceneImage = (RecyclingImageView)iv_scene;
        View iv_scene_bg = this.findViewById(JumpResources.IdRes.iv_scene_bg);
        Intrinsics.checkNotNullExpressionValue(iv_scene_bg, "findViewById(R.id.iv_scene_bg)");
        this.sceneBgImage = (RecyclingImageView)iv_scene_bg;
        View tc_scene_buffer = this.findViewById(JumpResources.IdRes.tc_scene_buffer);
        Intrinsics.checkNotNullExpressionValue(tc_scene_buffer, "findViewById(R.id.tc_scene_buffer)");
        this.bufferText = (TextView)tc_scene_buffer;
        View tv_scene_name = this.findViewById(JumpResources.IdRes.tv_scene_name);
        Intrinsics.checkNotNullExpressionValue(tv_scene_name, "findViewById(R.id.tv_scene_name)");
        this.sceneNameText = (TextView)tv_scene_name;
        View tv_exchange = this.findViewById(JumpResources.IdRes.tv_exchange);
        Intrinsics.checkNotNullExpressionValue(tv_exchange, "findViewById(R.id.tv_exchange)");
        this.exchangeButton = (TextView)tv_exchange;
        SceneExchangeDialog dialog = this;
        this.closeIcon.setOnClickListener((View v) -> SceneExchangeDialog.onCloseClicked(dialog, v));
        // Dims the content behind the dialog to 60 percent; the flag is what makes the dim amount
        // take effect.
        Window window = this.getWindow();
        if (window != null) {
            window.setDimAmount(0.6f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private static final void onCloseClicked(SceneExchangeDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    public final void bindScene(JumpScene data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.currentScene = data;
        // One flag chooses between local resources and remote URLs for both the cover and the
        // background; remote loads pass the same default drawable for both placeholder arguments.
        if (data.getUseLocalRes()) {
            this.sceneImage.setImageResource(data.getLocalCoverRes());
        }
        else {
            this.sceneImage.bind(data.getSceneCoverImg(), JumpResources.DrawableRes.jump_loading_scene_default, JumpResources.DrawableRes.jump_loading_scene_default, this.imageLoadCallback);
        }

        if (data.getUseLocalRes()) {
            this.sceneBgImage.setImageResource(data.getLocalCoverBgRes());
        }
        else {
            this.sceneBgImage.bind(data.getSceneCoverBgImg(), JumpResources.DrawableRes.jump_loading_scene_default, JumpResources.DrawableRes.jump_loading_scene_default, this.imageLoadCallback);
        }

        this.sceneNameText.setText(data.getSceneName());
        // The price is concatenated with the label, so a price of 300 becomes "300兑换".
        this.exchangeButton.setText(data.getScenePrice() + "兑换");
        // The badge shows only for a buffer above 0. A buffer of 1.5 is turned into "1.5" by
        // String.valueOf and formatted into the string resource, and the badge's background colour
        // is parsed from the scene's colour string, with two corner radii of 0 and two of 20. Zero
        // or negative buffers take the gone branch.
        if (data.getSceneBuffer() > 0.0f) {
            ViewUtilsKt.show(this.bufferText);
            TextView bufferText = this.bufferText;
            Context context = this.getContext();
            int color = ViewUtilsKt.parseColor(data.getSceneBufferBg());
            View view = bufferText;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ViewUtilsKt.setRoundedBackground(view, context, color, 0.0f, 0.0f, 20.0f, 20.0f);
            this.bufferText.setText(this.getContext().getString(JumpResources.StringRes.rope_scene_buffer_content, String.valueOf(data.getSceneBuffer())));
        }
        else {
            ViewUtilsKt.gone(this.bufferText);
        }
    }

    /**
     * Each call makes a fresh last-click holder, so replacing the listener resets the 1000 ms
     * debounce; the listener sits on the whole exchange layout, not only on the price text.
     */
    public final void setExchangeListener(String sceneName, Function1<? super Boolean, Unit> block) {
        Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        Intrinsics.checkNotNullParameter(block, "block");
        View view = this.exchangeLayout;
        Ref.LongRef lastClickTime = new Ref.LongRef();
        lastClickTime.element = 0L;
        final SceneExchangeDialog dialog = this;
        view.setOnClickListener(new ExchangeClickListener(1000L, lastClickTime, dialog, sceneName, block));
    }

    /**
     * Returns null until bindScene has run.
     */
    public static final JumpScene getScene(SceneExchangeDialog instance) {
        return instance.currentScene;
    }
}
