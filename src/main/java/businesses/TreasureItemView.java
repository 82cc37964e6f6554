/*
 * A list row for one treasure: it inflates a layout, shows the name and description, and holds a
 * frame animation that plays over the row image. The constructor stores the values and calls
 * resetView, which loads the open drawable and hides it. playOpenAnimation later reveals the
 * drawable, plays it once and posts an OpenAnimationEndRunnable that notifies the caller after the
 * summed frame time.
 */
package businesses;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class TreasureItemView extends RelativeLayout{
    Context context;
    LayoutInflater inflater;
    TextView nameText, descriptionText;
    FontManager typefaces;
    ImageView image, openTreasureImage;
    AnimationDrawable openAnimation;
    Drawable openDrawable;
    Handler handler;
    /**
     * Total of all frame durations in milliseconds, recomputed on each playOpenAnimation call.
     */
    int animationDuration = 0;
    private int treasureId, toolsFeaturesIdReq, hasGame;
    private String name, description;

    public TreasureItemView(Context context, int treasureId, String name, String description,  int toolsFeaturesIdReq, int hasGame) {
        super(context);
        this.context =  context;
        this.treasureId = treasureId;
        this.name = name;
        this.description = description;
        this.toolsFeaturesIdReq = toolsFeaturesIdReq;
        this.hasGame = hasGame;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_trasures_status_items, this);
        nameText = (TextView) findViewById(R.id.txt_treasureName_inlist);
        descriptionText = (TextView) findViewById(R.id.txt_treasureDescription_inlist);
        image = (ImageView) findViewById(R.id.img_trasures_inlist);
        openTreasureImage = (ImageView) findViewById(R.id.img_anim_open_treasure);

        typefaces = FontManager.getInstance(context);
        nameText.setTypeface(typefaces.getFont(2));
        descriptionText.setTypeface(typefaces.getFont(2));
        resetView();
    }

    /**
     * The openDrawable must be an AnimationDrawable, or the cast throws.
     */
    private void resetView() {
        nameText.setText(name);
        descriptionText.setText(description);
        openDrawable = context.getResources().getDrawable(R.drawable.simple_open_treasure);
        openTreasureImage.setImageDrawable(openDrawable);
        // openAnimation is the same drawable that was just set on openTreasureImage, so starting
        // it animates that view.
        openAnimation = (AnimationDrawable) openTreasureImage.getDrawable();
        openTreasureImage.setVisibility(View.GONE);
    }

    public void settools_features_id_req(int toolsFeaturesIdReq) {
        this.toolsFeaturesIdReq = toolsFeaturesIdReq;
    }

    public int gettools_features_id_req() {
        return toolsFeaturesIdReq;
    }

    /**
     * setId and getId keep the treasure id in treasureId and do not call the View base, so these
     * calls leave the View's own id unchanged.
     */
    @Override
    public void setId(int id) {
        this.treasureId = id;
    }

    @Override
    public int getId() {
        return treasureId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name){
        this.name=name;
    }

    public String getName(){
        return name;
    }

    public void setHas_Game(int has_game){
        hasGame = has_game;
    }

    public int getHas_Game(){
        return hasGame;
    }

    public void playOpenAnimation(OpenAnimationCallback callback) {
        // Reset before summing so that repeated plays don't add to the previous total; five frames
        // of 80 ms give 400 ms.
        animationDuration = 0;
        for (int i = 0; i < openAnimation.getNumberOfFrames(); i++) {
            animationDuration += openAnimation.getDuration(i);
        }
        image.setBackgroundResource(R.drawable.blank_icon);
        openTreasureImage.setVisibility(View.VISIBLE);
        // One-shot mode makes the animation stop on its last frame instead of looping.
        openAnimation.setOneShot(true);
        openAnimation.start();
        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread. The callback fires after animationDuration ms
        // whether or not the drawable has actually finished.
        handler = new Handler();
        handler.postDelayed(new OpenAnimationEndRunnable(this, callback), animationDuration);
    }
}
