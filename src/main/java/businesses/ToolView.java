/*
 * A tile for one tool that inflates tool_view into itself and fills it from a ToolsFeatureUp. The
 * constructor finds the views, sets their font and binds the tool, in that order. bindTool shows
 * the tool image, a price with a coin or diamond icon, and the required level. It then picks one
 * of three looks: by Reduce_Per_Use first, then by isBought, and otherwise locked, with a dimmed
 * image and the lock layer shown.
 */
package businesses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import my_objects.ToolsFeatureUp;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

import app.server.AppUtils;

public class ToolView extends RelativeLayout {
    /**
     * findViews must run before applyFonts and bindTool, since it assigns fonts and the views they
     * use. Inflating with attachToRoot true makes this view the parent, so findViewById finds the
     * children.
     */
    public ToolView(Context context, ToolsFeatureUp tool) {
        super(context);

        this.context = context;
        this.tool = tool;
        LayoutInflater
                .from(context)
                .inflate(R.layout.tool_view, this, true);
        findViews();
        applyFonts();
        bindTool();
    }

    Context context;

    ToolsFeatureUp tool;

    RelativeLayout lockLayout;
    Button priceButton;
    Button levelButton;

    Drawable placeholderIcon;
    ImageView toolImage;

    FontManager fonts;

    private void bindTool() {


        // Icons are drawn at half their intrinsic size: a 64 by 48 drawable gets bounds of 32 by
        // 24. setCompoundDrawables uses the bounds as they are set, so they must be set first.
        Drawable coinDrawable = getResources().getDrawable(R.drawable.coins);
        Drawable diamondDrawable = getResources().getDrawable(R.drawable.diamond_amount_icon);
        int coinWidth, diamondWidth;
        int coinHeight, diamondHeight;
        coinHeight = coinDrawable.getIntrinsicHeight() / 2;
        coinWidth = coinDrawable.getIntrinsicWidth() / 2;

        diamondHeight = diamondDrawable.getIntrinsicHeight() / 2;
        diamondWidth = diamondDrawable.getIntrinsicWidth() / 2;

        coinDrawable.setBounds(0, 0, coinWidth, coinHeight);
        diamondDrawable.setBounds(0, 0, diamondWidth, diamondHeight);

        toolImage.setImageDrawable(AppUtils.loadCachedDrawable(context, tool.image_url, placeholderIcon));

        // The coin price takes precedence: with coin_req 200 and diamond_req 5, the button shows
        // 200 with the coin icon.
        if (tool.coin_req > 0) {
            priceButton.setText(new StringBuilder(String.valueOf(tool.coin_req)).toString());
            priceButton.setCompoundDrawables(null, null, coinDrawable, null);
        } else if (tool.diamond_req > 0) {
            priceButton.setText(new StringBuilder(String.valueOf(tool.diamond_req)).toString());
            priceButton.setCompoundDrawables(null, null, diamondDrawable, null);
        }
        // A tool with both requirements at 0 hides the price and level buttons.
        if (tool.coin_req == 0 && tool.diamond_req == 0) {
            priceButton.setVisibility(GONE);
            levelButton.setVisibility(GONE);
        } else {
            priceButton.setVisibility(VISIBLE);
            levelButton.setVisibility(VISIBLE);
        }

        // Set even when the level button is hidden.
        levelButton.setText(new StringBuilder(String.valueOf(tool.player_level_req)).toString());

        // Reduce_Per_Use is tested before isBought, so a tool with both above 0 takes this look.
        // The level button's alpha is left as it was.
        if (tool.Reduce_Per_Use > 0) {
            setFullAlpha(toolImage);
            setFullAlpha(priceButton);
            hideLock();

        } else if (tool.isBought > 0) {
            setFullAlpha(toolImage);
            setViewAlpha(priceButton, 0.4f);
            setViewAlpha(levelButton, 0.4f);

            hideLock();
        } else {
            // Neither case applies: both buttons go to full alpha, the image is dimmed to 0.4 and
            // the lock layer is shown.
            setFullAlpha(priceButton);
            setFullAlpha(levelButton);

            setViewAlpha(toolImage, 0.4f);
            showLock();
        }
    }

    private void applyFonts() {

        priceButton.setTypeface(fonts.getFont(2));
        levelButton.setTypeface(fonts.getFont(2));
    }

    private void findViews() {

        fonts = FontManager.getInstance(context);

        lockLayout = (RelativeLayout) findViewById(R.id.lyt_lock);
        // Hidden until bindTool chooses the locked look.
        lockLayout.setVisibility(GONE);
        priceButton = (Button) findViewById(R.id.btn_toolPrice);

        Drawable levelDrawable = getResources().getDrawable(R.drawable.player_level_icon);
        int levelHeight, levelWidth;
        levelHeight = levelDrawable.getIntrinsicHeight() / 2;
        levelWidth = levelDrawable.getIntrinsicWidth() / 2;
        levelDrawable.setBounds(0, 0, levelWidth, levelHeight);
        levelButton = (Button) findViewById(R.id.btn_userLevel);
        levelButton.setCompoundDrawables(null, null, levelDrawable, null);

        placeholderIcon = getResources().getDrawable(R.drawable.no_photo_icon);
        toolImage = (ImageView) findViewById(R.id.img_toolImage);

    }

    public void hideLock() {
        lockLayout.setVisibility(GONE);
    }

    public void showLock() {
        lockLayout.setVisibility(VISIBLE);
    }

    /**
     * View.setAlpha exists only from Honeycomb on. Before that, a zero-length AlphaAnimation with
     * fillAfter holds the view at the given alpha once it ends.
     */
    @SuppressLint("NewApi")
    public void setViewAlpha(View view, float alpaha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation animation1 = new AlphaAnimation(alpaha, alpaha);
            animation1.setDuration(0);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
        } else {
            view.setAlpha(alpaha);
        }
    }

    @SuppressLint("NewApi")
    public void setFullAlpha(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation animation1 = new AlphaAnimation(1, 1);
            animation1.setDuration(0);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
        } else {
            view.setAlpha(1);
        }
    }
}
