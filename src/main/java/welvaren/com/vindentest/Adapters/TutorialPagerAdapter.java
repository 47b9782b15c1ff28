/*
 * Builds the pages of a tutorial pager. Each position becomes an ImageView whose drawable Glide
 * loads, and the pager destroys a page by removing that same view. On most positions, a touch
 * listener keeps a copy of the release event and calls performClick, and the click listener moves
 * the pager one position forward when that release falls inside a rectangle sized from the display
 * metrics. Positions 0 and 6 get no listeners, and on the last position a release inside the
 * bottom area opens a dialog whose accept button stores showTutorial as false, starts
 * FirstScreenActivity and finishes the hosting activity. Because getItemPosition always answers
 * POSITION_NONE, each count change from addItem or removeItem rebuilds every page.
 */
package welvaren.com.vindentest.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import welvaren.com.vindentest.FirstScreen.FirstScreenActivity;
import welvaren.com.vindentest.R;

import java.util.Random;

public class TutorialPagerAdapter extends PagerAdapter {

    private final Random random = new Random();
    private final SparseArray<TextView> mHolderArray = new SparseArray<>();
    /**
     * Number of pages reported to the pager: 13 with the four-argument constructor, or the
     * caller's count otherwise. Only positions 0 to 12 get an image; any higher position yields a
     * blank view.
     */
    private int mSize;
    /**
     * Pager that the click listeners move forward with setCurrentItem.
     */
    private ViewPager viewPager;
    /**
     * Starts at 0 and changes only through setCurrentPosition; building pages never reads it.
     */
    private int currentPosition;
    /**
     * Used to reach the window service for display metrics and to start FirstScreenActivity from
     * the last page.
     */
    private Context context;
    /**
     * Owner of the last page's dialog, source of the default shared preferences, and the activity
     * finished when the tutorial ends.
     */
    private Activity activity;

    /**
     * One-slot holder for the copy of the latest release event. Each instantiateItem call that
     * attaches listeners replaces it with a new array. Both listeners read this field when an
     * event arrives rather than when they were created, so at any moment the touch and click
     * listeners share the array of the page built most recently.
     */
    MotionEvent[] motionEventForClick;
    /**
     * One-slot flag, replaced per page like motionEventForClick. It is set true on each move and
     * reset to false on each release.
     */
    boolean[] isMoving;


    /**
     * 默认由外界传入大小
     *
     * @param count 多少个item
     */
    public TutorialPagerAdapter(int count) {
        // Sets only the page count; context, viewPager and activity stay null here.
        mSize = count;
    }

    /**
     * Fixes the page count at 13, one page per drawable from tutorial_1 to tutorial_13, and keeps
     * the pager and activity that the page listeners act on. The ScrollView argument is not
     * stored.
     */
    public TutorialPagerAdapter(Context context, ViewPager viewPager, ScrollView scrollView, Activity activity) {
        mSize = 13;
        this.context = context;
        this.viewPager = viewPager;
        this.currentPosition = 0;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are the same object and an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key is the page's own ImageView; removing it also drops the
        // listeners attached to that view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is made on every call and nothing is cached, so a rebuilt page gets a
        // new rectangle and new listeners.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // With adjustViewBounds, the view's height follows the image's aspect ratio, and FIT_START
        // pins the image to the top.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The full display size, not the container size, sets the tap rectangles, so they scale
        // with the screen. The examples below use a 1080 by 1920 display.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // Keeps the container at least one display width wide, reapplied each time a page is
        // added.
        container.setMinimumWidth(metrics.widthPixels);

        // Tap area that advances to the next page
        Rect rect = new Rect();
        // A new flag array for each page; the cases reset its slot to false before attaching
        // listeners.
        isMoving = new boolean[1];

        // The position picks the drawable and the tap rectangle. A position outside 0 to 12
        // matches no case and returns an empty ImageView with no listeners.
        switch (position) {
            // No tap listeners here, so the user leaves position 0 only by swiping.
            case 0:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_1)
                        .into(imageView);
                break;
            case 1:
                isMoving[0] = false;
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_2)
                        .into(imageView);
                // Top-left corner, 30% of the width by 10% of the height: 0,0 to 324,192 on the
                // 1080 by 1920 display. Rect.contains treats right and bottom as exclusive, so a
                // release at x 324 misses.
                rect.set(0, 0, (int) (metrics.widthPixels * 0.30), (int) (metrics.heightPixels * 0.10));
                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The saved copy holds coordinates relative to the ImageView, and these
                        // are compared with the rectangle directly. Before any release the slot is
                        // null, so the click does nothing.
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // position is the value captured when this page was built, so this
                            // listener moves exactly one step, from position 1 to 2.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only release and move matter here; down and every other action fall to
                        // the default branch and change nothing.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                // A copy of the release event is saved before performClick so that
                                // onClick can test its coordinates against rect; the framework
                                // recycles the event itself once it is dispatched.
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                // performClick runs the click listener synchronously, so onClick
                                // reads the copy stored on the line above.
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the view's own touch
                        // handling and the pager's swipe handling still receive it.
                        return false;
                    }
                });
                break;
            case 2:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_3)
                        .into(imageView);

                // The whole screen, 0,0 to 1080,1920, so a release anywhere in that span moves
                // from position 2 to 3.
                rect.set(0, 0, metrics.widthPixels, metrics.heightPixels);

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                // Same capture as on position 1: the copy replaces whatever the
                                // shared slot held before.
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 3:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_4)
                        .into(imageView);
                // Bottom-right area starting 70% across and 80% down, with the bottom edge 200
                // pixels past the display height: 756,1536 to 1080,2120.
                rect.set((int) (metrics.widthPixels * 0.7), (int) (metrics.heightPixels * 0.80), metrics.widthPixels, metrics.heightPixels + 200);
                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // A release inside that area moves from position 3 to 4.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 4:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_5)
                        .into(imageView);
                // Right-hand band from 70% across and from 60% to 90% down: 756,1152 to 1080,1728.
                rect.set((int) (metrics.widthPixels * 0.7), (int) (metrics.heightPixels * 0.60), metrics.widthPixels, (int) (metrics.heightPixels * 0.9));

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // Moves from position 4 to 5.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 5:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_6)
                        .into(imageView);
                // The bottom 30% across the full width: 0,1344 to 1080,1920.
                rect.set(0, (int) (metrics.heightPixels * 0.7), metrics.widthPixels, metrics.heightPixels);

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // Moves from position 5 to 6.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            // Like position 0, this page attaches no listeners, so only a swipe leaves it.
            case 6:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_7)
                        .into(imageView);
                break;
            case 7:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_8)
                        .into(imageView);
                // Top strip from 20% to 50% across, in the top 10% of the height: 216,0 to
                // 540,192.
                rect.set((int) (metrics.widthPixels * 0.2), 0, (int) (metrics.widthPixels * 0.5), (int) (metrics.heightPixels * 0.1));

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // Moves from position 7 to 8.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 8:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_9)
                        .into(imageView);
                // The lower 40% of the screen: 0,1152 to 1080,1920.
                rect.set(0, (int) (metrics.heightPixels * 0.6), metrics.widthPixels, metrics.heightPixels);

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // Moves from position 8 to 9.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 9:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_10)
                        .into(imageView);
                // Everything below the top 30%: 0,576 to 1080,1920.
                rect.set(0, (int) (metrics.heightPixels * 0.3), metrics.widthPixels, metrics.heightPixels);
                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            // Moves from position 9 to 10.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 10:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_11)
                        .into(imageView);
                // The same area as position 3, 756,1536 to 1080,2120; a release there moves from
                // position 10 to 11.
                rect.set((int) (metrics.widthPixels * 0.7), (int) (metrics.heightPixels * 0.80), metrics.widthPixels, metrics.heightPixels + 200);

                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 11:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_12)
                        .into(imageView);
                // The same area as position 4, 756,1152 to 1080,1728; a release there moves to the
                // last position, 12.
                rect.set((int) (metrics.widthPixels * 0.7), (int) (metrics.heightPixels * 0.60), metrics.widthPixels, (int) (metrics.heightPixels * 0.9));
                isMoving[0] = false;

                motionEventForClick = new MotionEvent[1];
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (motionEventForClick[0] != null && rect.contains((int) motionEventForClick[0].getX(), (int) motionEventForClick[0].getY())) {
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                isMoving[0] = false;
                                motionEventForClick[0] = MotionEvent.obtain(event);
                                imageView.performClick();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isMoving[0] = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 12:
                Glide.with(container.getContext())
                        .load(R.drawable.tutorial_13)
                        .into(imageView);
                // The bottom 30%: 0,1344 to 1080,1920. Unlike the other pages, this one sets no
                // click listener and reads the raw event coordinates with no saved copy.
                rect.set(0, (int) (metrics.heightPixels * 0.70), metrics.widthPixels, metrics.heightPixels);

                // Only a release inside rect builds and shows the dialog, so a swipe back or the
                // down and move of a tap show none.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any action other than a release, or a release outside rect, returns
                        // false before a builder is created.
                        if (event.getAction() != MotionEvent.ACTION_UP || !rect.contains((int) event.getX(), (int) event.getY())) {
                            return false;
                        }
                        // The builder takes the activity rather than context, since a dialog needs
                        // an activity window.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        // Setting Dialog Title
                        alertDialog.setTitle("Vinden");
                        // Setting Dialog Message
                        alertDialog.setMessage("Esta es una aplicación beta. Cualquier comentario o sugerencia, mandar un correo a contacto@beta-app.example");
                        // Setting Icon to Dialog
                        alertDialog.setIcon(R.drawable.v_vinden);
                        // On pressing the accept button, finish the tutorial
                        alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, FirstScreenActivity.class);
                                // This flag lets context.startActivity launch the screen even when
                                // context is not an Activity, which otherwise requires a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                // apply() writes the flag to the default shared preferences
                                // asynchronously; the write is queued before the activity is
                                // finished below.
                                sharedPreferences.edit().putBoolean("showTutorial", false).apply();

                                context.startActivity(intent);
                                // Finishing after the start leaves FirstScreenActivity in front
                                // and takes the tutorial activity off the back stack.
                                activity.finish();
                            }
                        });

                        alertDialog.show();
                        // Returns false even after showing the dialog, so the release is still
                        // left unconsumed.
                        return false;
                    }
                });
                break;

        }
        // The view itself is the page key, which matches isViewFromObject and destroyItem.
        return imageView;
    }

    /**
     * 这个必须要返回POSITION_NONE
     * 否则notifyDataSetChanged的时候不会重新调用instantiateItem方法。导致增加或者减少数量的时候，产生异常
     */
    @Override
    public int getItemPosition(Object object) {
        // As a result, every notifyDataSetChanged destroys and rebuilds each page, repeating its
        // Glide load and reattaching its listeners.
        return POSITION_NONE;
    }

    /**
     * 每次+1个元素
     */
    public void addItem() {
        // With the full constructor, the new position 13 matches no case and shows a blank page.
        mSize += 1;
        notifyDataSetChanged();
    }

    /**
     * 每次-1个元素
     */
    public void removeItem() {
        mSize -= 1;
        // Clamps at zero: from 0 the decrement gives -1, which is reset to 0, so the pager never
        // sees a negative count. notifyDataSetChanged still runs in that case.
        mSize = mSize < 0 ? 0 : mSize;
        notifyDataSetChanged();
    }


    public int getCurrentPosition() {
        // Returns only the stored value; this adapter never syncs it with viewPager.
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
