/*
 * Builds view animations: slides measured in absolute pixel offsets from the view's own position,
 * fades, and a grow-and-spin pop-in, each returned as a new Animation for the caller to start on a
 * view. All but the two getHeadSkyOneOut versions are AnimationSets that share one interpolator
 * across their children. None set fillAfter, so a view returns to its laid-out state when its
 * animation ends.
 */
package org.belromex.android.general;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	public Animation getHeadSkyOneOut(){
		// Absolute offsets: slides the view from its place to 150 px above it over 1000 ms.
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-150);
		anim.setDuration(1000);
		return anim;
	}
	
	/**
	 * Makes the same 150 px upward slide, but when hide is true the listener sets the given view
	 * GONE at the end, so it does not reappear at its old place and frees its layout space; with
	 * hide false it acts like the no-argument version.
	 */
	public Animation getHeadSkyOneOut(final boolean hide, final View v){
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-150);
		anim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				if (hide){
					v.setVisibility(View.GONE);
				}
			}

			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
			
		});
		anim.setDuration(1000);
		return anim;
	}
	
	public Animation getHeadSkyOneIn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(800);
		as.addAnimation(anim);
		// Starts 100 px above the resting position and drops into place while the fade from
		// transparent to opaque runs in parallel, both over 800 ms.
		anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-100,Animation.ABSOLUTE,0);
		anim.setDuration(800);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getMenuOut(){
		AnimationSet as = new AnimationSet(true);
		// Moves the view 400 px downward from its place over 800 ms; the bookcase variant below
		// moves it only 200 px.
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,400);
		anim.setDuration(800);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getBookcaseMenuOut(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,200);
		anim.setDuration(800);
		as.addAnimation(anim);
		return as;
	}
	 
	public Animation getMenuIn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(600);
		as.addAnimation(anim);
		
		// Rises from 400 px below into place over 800 ms, so the 600 ms fade-in above finishes 200
		// ms before the slide does.
		anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,400,Animation.ABSOLUTE,0);
		anim.setDuration(800);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getBookcaseMenuIn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(800);
		as.addAnimation(anim);
		
		anim = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,200,Animation.ABSOLUTE,0);
		anim.setDuration(800);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getBookmarkOut(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(1,0);
		anim.setDuration(1000);
		as.addAnimation(anim);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getBookmarkOn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(1000);
		as.addAnimation(anim);
		as.addAnimation(anim);
		return as;
	}
	
	public Animation getBookmarkOff(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(1000);
		as.addAnimation(anim);		
		return as;
	}
	
	public Animation getNoticeOn(){
		AnimationSet as = new AnimationSet(true);

		// Grows from 10% to full size around the view's centre; its length comes from the set's
		// 500 ms, because setDuration on a set is passed on to every child.
		Animation anim = new ScaleAnimation(0.1f,1,0.1f,1,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    anim.setInterpolator(new AccelerateInterpolator()); 
	    as.addAnimation(anim);
		as.setDuration(500);
		return as;
	}
	
	public Animation getNoticeOff(){
		AnimationSet as = new AnimationSet(true);

		Animation anim = new AlphaAnimation(1,0);
		anim.setDuration(600);
	    as.addAnimation(anim);
	    
		return as;
	}
	
	public Animation getNoticeLayoutOn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(600);
	    as.addAnimation(anim);
		return as;
	}
	
	public Animation getDicOn(){
		AnimationSet as = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0,1);
		anim.setDuration(600);
	    as.addAnimation(anim);
	    
	    // Spins 350 degrees about the centre while the view fades in and grows from 10%, so all
	    // three run together as one pop-in.
	    anim = new RotateAnimation(0,350,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    anim.setDuration(600);
	    as.addAnimation(anim);
	    
	    anim = new ScaleAnimation(0.1f,1,0.1f,1,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    anim.setInterpolator(new AccelerateInterpolator()); 
	    as.addAnimation(anim);
	    
	    // Set on the whole set, this 600 ms overrides each child's own duration, which is why the
	    // scale step sets none.
	    as.setDuration(600);
		return as;
	}
}
