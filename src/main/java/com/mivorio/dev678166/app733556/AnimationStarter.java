/*
 * Runnable that starts a stored animation on a view held only by weak reference, so a queued task
 * does not keep the view alive.
 */
package com.mivorio.dev678166.app733556;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    
    private final WeakReference<View> viewRef ;
    private final Animation            animation ;

    public AnimationStarter( final View            viewToStartAnimation
                           , final Animation       animation ) {
        super() ;
        this.viewRef = new WeakReference<View>( viewToStartAnimation ) ;
        this.animation = animation ;
    }

    @Override
    public void run() {
        // Null once the view has been garbage collected.
        final View  view = this.viewRef.get() ;
        if( null != view && null != animation ) {
            // Views set to GONE are skipped, while INVISIBLE views still get the animation.
            if( View.GONE == view.getVisibility() ) return ;
            view.startAnimation( animation ) ;
        }
    }
}
