/*
 * Shows a full-screen dialog where the user frames a source image by choosing an aspect ratio, a
 * color, drawable or blurred background, and a border color and margin, then saves the result. The
 * ratio, background and border adapters call back into onRatioSelected, onBackgroundSelected and
 * onColorSelected, which resize or restyle wrapperLayout and ratioImageView. Saving draws
 * wrapperLayout as shown into a bitmap, runs it through ImageFilters.processBitmap on a background
 * thread, hands the result to the ResultListener and dismisses. The bitmaps and listener are set
 * by newInstance before show, and all views are bound in onCreateView, so every callback and tab
 * click depends on that having run first.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.R;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters.BackgroundAdapter;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters.BorderAdapter;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters.RatioAdapter;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventivefilters.ImageFilters;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.utils.SizeUtils;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.listeners.ColorListener;

import common.ratio.model.AspectRatio;

public class RatioFragment extends DialogFragment implements RatioAdapter.RatioListener, BackgroundAdapter.BackgroundListener, ColorListener {
    /**
     * Shown in ratioImageView; only the reference is dropped in onDestroy, so the caller keeps
     * ownership of this bitmap.
     */
    private Bitmap sourceBitmap;
    /**
     * Shown in blurView for the "Blur" background and recycled in onDestroy, so this fragment owns
     * it once passed in.
     */
    private Bitmap blurBitmap;
    /**
     * The container whose drawn content becomes the saved image, so its size and background define
     * the output.
     */
    public FrameLayout wrapperLayout;
    public RecyclerView ratioRecycler;
    public RecyclerView backgroundRecycler;
    public ImageView ratioImageView;
    private ConstraintLayout ratioLayout;
    public ResultListener listener;
    public TextView ratioTab;
    public TextView backgroundTab;
    public TextView borderTab;
    public ConstraintLayout paddingLayout;
    private ImageView blurView;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Runs in onStart because the dialog window exists by then, making the dialog fill the
            // screen on a black backdrop.
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Bitmap captureView(View view) {
        // The bitmap takes the view's current laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is 0, so this only works after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children, so the background, the blur view and the
        // image with its padding and margins all land in the capture.
        view.draw(canvas);
        return bitmap;
    }

    public void setSourceBitmap(Bitmap source) {
        this.sourceBitmap = source;
    }
    public void setBlurBitmap(Bitmap blur){this.blurBitmap=blur;}
    /**
     * The fragment keeps references to the given bitmaps, not copies. blur is recycled in onDestroy, so
     * the caller must not draw it after that.
     */
    public static RatioFragment newInstance(AppCompatActivity activity, ResultListener listener, Bitmap source, Bitmap blur) {
        RatioFragment fragment = new RatioFragment();
        fragment.setSourceBitmap(source);
        fragment.setBlurBitmap(blur);
        fragment.setListener(listener);
        fragment.show(activity.getSupportFragmentManager(), "RatioFragment");

        return fragment;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting windowAnimations on the window attributes makes the dialog use the
        // DialogAnimation style when it enters and exits.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onColorSelected(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // border adapter must send a valid color string.
        ratioImageView.setBackgroundColor(Color.parseColor(color));

        // Any color except the exact string "#00000000" gets 3 dp of padding, so the background
        // color shows as a frame around the image; that one string resets the padding to 0 and
        // removes the frame.
        if (!color.equals("#00000000")) {
            int padding = SizeUtils.dpToPx(getContext(), 3);
            ratioImageView.setPadding(padding, padding, padding, padding);
        }
        else {
            ratioImageView.setPadding(0, 0, 0, 0);
        }
    }

    // Fits the wrapper to the ratio within the screen width and the layout height.
    private int[] computeSize(AspectRatio ratio, Point size) {
        // getHeight is the measured height, so this is 0 until ratioLayout has been laid out.
        int maxHeight = ratioLayout.getHeight();

        // Example with maxHeight 1000, size.x 1080 and getRatio() 1.5: width becomes 1500, which
        // is not below 1080, so the result is {1080, 720}.
        if (ratio.getWidth() > ratio.getHeight()) {
            int width = (int) (maxHeight * ratio.getRatio());
            return width < size.x ? new int[]{width, maxHeight} : new int[]{size.x, (int) (size.x / ratio.getRatio())};
        }
        else {
            // Example with maxHeight 1000, size.x 1080 and getRatio() 0.75: height becomes 1440,
            // which exceeds 1000, so the result is {750, 1000}; at 1.0 it would be {1080, 1080}.
            int height = (int) (size.x / ratio.getRatio());
            return height > maxHeight ? new int[]{(int) (maxHeight * ratio.getRatio()), maxHeight} : new int[]{size.x, height};
        }
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int[] wrapperSize = computeSize(ratio, size);

        // New layout params replace the old ones and drop their constraints, so the wrapper has to
        // be reconnected below.
        wrapperLayout.setLayoutParams(new ConstraintLayout.LayoutParams(wrapperSize[0], wrapperSize[1]));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);
        // Pinning all four sides to the parent with zero margins centers the resized wrapper
        // inside ratioLayout.
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance survives configuration changes, so the bitmap and listener fields
        // set by newInstance are kept across rotation instead of being lost with a recreated
        // fragment.
        setRetainInstance(true);
    }

    @Override
    public void onBackgroundSelected(BackgroundAdapter.BackgroundItem background) {
        // Color items pass a color int in value; the non-color, non-blur branch treats value as a
        // drawable resource id instead.
        if (background.isColor) {
            wrapperLayout.setBackgroundColor(background.value);
            blurView.setVisibility(View.GONE);
        }
        else if(background.name.equals("Blur")){
            blurView.setVisibility(View.VISIBLE);
        }

        else{
            wrapperLayout.setBackgroundResource(background.value);
            blurView.setVisibility(View.GONE);
        }


        wrapperLayout.invalidate();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window.requestFeature must be called before the dialog's content is set, which is why
        // the title is removed here rather than in onStart.
        getDialog().getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = inflater.inflate(R.layout.fragment_ratio, container, false);


        // The ratio list starts visible; the background list and the padding controls start
        // hidden, matching the ratio tab as the default selection.
        final RatioAdapter adapter = new RatioAdapter(true);
        adapter.setListener(this);
        ratioRecycler = view.findViewById(R.id.rv_view_ratio);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratioRecycler.setAdapter(adapter);

        backgroundRecycler = view.findViewById(R.id.rv_view_background);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundRecycler.setAdapter(new BackgroundAdapter(getContext(), this));
        backgroundRecycler.setVisibility(View.GONE);

        ratioTab = view.findViewById(R.id.txt_view_ratio);
        // The three tab handlers each show one panel, hide the other two and highlight their own
        // label; the fields they use that are assigned further down are all set before any click
        // can arrive.
        ratioTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                ratioRecycler.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                paddingLayout.setVisibility(View.GONE);
                ratioTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.mainColor));
                backgroundTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                borderTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                // Color.TRANSPARENT is 0, and setBackgroundResource with 0 removes the view's
                // background, clearing any highlight on the other tabs.
                backgroundTab.setBackgroundResource(Color.TRANSPARENT);
                borderTab.setBackgroundResource(Color.TRANSPARENT);
            }
        });

        backgroundTab = view.findViewById(R.id.txt_view_background);
        backgroundTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                ratioRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.VISIBLE);
                paddingLayout.setVisibility(View.GONE);
                backgroundTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.mainColor));
                ratioTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                borderTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                ratioTab.setBackgroundResource(Color.TRANSPARENT);
                borderTab.setBackgroundResource(Color.TRANSPARENT);
            }
        });

        paddingLayout = view.findViewById(R.id.constraint_layout_padding);
        paddingLayout.setVisibility(View.GONE);

        borderTab = view.findViewById(R.id.txt_view_border);
        borderTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                paddingLayout.setVisibility(View.VISIBLE);

                ratioRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
                borderTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.mainColor));
                backgroundTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                ratioTab.setTextColor(ContextCompat.getColor(RatioFragment.this.getContext(),R.color.itemColor));
                backgroundTab.setBackgroundResource(Color.TRANSPARENT);
                ratioTab.setBackgroundResource(Color.TRANSPARENT);
            }
        });

        RecyclerView borderRecyclerView = view.findViewById(R.id.rv_vew_border);
        borderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        borderRecyclerView.setHasFixedSize(true);
        // The border adapter reports picks through onColorSelected on this fragment.
        BorderAdapter borderAdapter = new BorderAdapter(getContext(), this,true);
        borderRecyclerView.setAdapter(borderAdapter);

        SeekBar seekBar = view.findViewById(R.id.seekbar_padding);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is taken in dp and converted to pixels, so the image is inset equally
                // on all sides inside the wrapper, for example 10 dp is 30 px on a screen with
                // density 3.
                int padding = SizeUtils.dpToPx(getContext(), progress);
                // The cast requires ratioImageView's parent to be a FrameLayout; the listener only
                // fires on later seek bar changes, by which time ratioImageView is assigned.
                FrameLayout.LayoutParams mainParam = (FrameLayout.LayoutParams) ratioImageView.getLayoutParams();
                mainParam.setMargins(padding,padding,padding,padding);
                ratioImageView.setLayoutParams(mainParam);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ratioImageView = view.findViewById(R.id.img_view_ratio);

        ratioImageView.setImageBitmap(sourceBitmap);
        ratioImageView.setAdjustViewBounds(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ratioLayout = view.findViewById(R.id.constraint_layout_ratio);

        blurView = view.findViewById(R.id.img_view_blur);
        blurView.setImageBitmap(blurBitmap);

        wrapperLayout = view.findViewById(R.id.fr_layout_wrapper);
        // The wrapper starts as a square as wide as the screen until a ratio is picked.
        wrapperLayout.setLayoutParams(new ConstraintLayout.LayoutParams(size.x, size.x));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ratioLayout);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapperLayout.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(ratioLayout);

        View close = view.findViewById(R.id.img_view_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View save = view.findViewById(R.id.img_view_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is taken on the main thread, where drawing must happen, and only the
                // filtering runs in the background task.
                new SaveTask().execute(captureView(wrapperLayout));
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only blurBitmap is recycled here, because the fragment owns it; sourceBitmap is left for
        // the caller to manage.
        if(blurBitmap!=null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        sourceBitmap = null;
    }

    /**
     * Receives the processed framed bitmap once saving finishes; the dialog is dismissed right
     * after the call.
     */
    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }

    class SaveTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... captures) {
            // Runs off the main thread; the capture is recycled once processing returns, so
            // processBitmap's result must not depend on the capture afterwards.
            Bitmap b = ImageFilters.processBitmap(captures[0]);
            captures[0].recycle();
            captures[0] = null;

            return b;
        }

        @Override
        public void onPostExecute(Bitmap b) {
            // onPostExecute runs on the main thread, so the listener may update views, and dismiss
            // happens only after it returns.
            listener.onResult(b);
            dismiss();
        }
    }
}
