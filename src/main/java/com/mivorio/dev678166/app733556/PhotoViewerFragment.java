package com.mivorio.dev678166.app733556;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private View captions;

    public static PhotoViewerFragment newInstance(String imagePath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(PATH, imagePath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(PATH))).into(photo);
        // A long-press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animation is true. A page without a
     * view yet takes the value when it creates one.
     */
    public void setCaptionVisible(boolean visible, boolean animation) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        // INVISIBLE, not GONE, so a fade-out is still drawn.
        captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animation) {
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captions.post(new AnimationStarter(captions, fade));
        }
    }
}
