/*
 * Supplies view animations for the login screens: a fade that hides its view when done, a
 * horizontal slide toward the center, and enter and exit animations chosen from the pair of login
 * pages in a switch. The five ANIMATION_LOGIN_ constants identify those pages.
 * loadLoginEntryAnimation picks the incoming page's animation and loadLoginOutAnimation picks the
 * outgoing page's animation. Each resolves an anim resource by name through BGUIHelper and loads
 * it with the application context from BGSession. Both return null when no case matches, so
 * callers must allow for having no animation.
 */
package com.bg.sdk.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bg.sdk.common.helper.BGUIHelper;

public class BGAnimationUtils {

    /**
     * Page identifiers compared by both loaders; any value outside 0 to 4 makes them return null.
     */
    public static final int ANIMATION_LOGIN_AGREEMENT = 0;
    public static final int ANIMATION_LOGIN_FORGET_PASSWORD = 1;
    public static final int ANIMATION_LOGIN_PHONE= 2;
    public static final int ANIMATION_LOGIN_USER = 3;
    public static final int ANIMATION_LOGIN_QUICK = 4;

    /**
     * 淡出效果
     *
     * @param view         需要淡出的视图
     * @param duration     动画时间
     */
    public static void fadeOut(final View view, int duration) {
        // The view is set to GONE only when the fade ends, so it keeps its layout space while its
        // alpha drops to 0.
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从0开始移动到View父容器水平居中的位置
     *
     * @param view
     * @param duration
     */
    public static void translation(View view, int duration) {
        // The end offset is half the gap between root width and view width, minus the view's
        // current x, which centers it within the root view. Example: root 1080, view 200, x 100
        // gives (1080 - 200) / 2 - 100 = 340. The widths are ints, so the halving is integer
        // division.
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationX"
                , 0.0f
                , (view.getRootView().getWidth() - view.getWidth()) / 2 - view.getX());
        mover.setDuration(duration);
        mover.start();
    }

    /**
     * Chooses by the target page and, for QUICK and USER, also by the source page. Example:
     * entering QUICK from USER slides left to right, from PHONE top to bottom, and from any other
     * page returns null.
     */
    public static Animation loadLoginEntryAnimation(int toFragmentID,int fromFragmentID){
        if(toFragmentID == ANIMATION_LOGIN_AGREEMENT){
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_right2left"));
        }else if(toFragmentID == ANIMATION_LOGIN_FORGET_PASSWORD){
            //忘记密码打开都是从用户登录管理页面，固定切换效果
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_right2left"));
        }else if(toFragmentID == ANIMATION_LOGIN_PHONE){
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_left2right"));
        }else if(toFragmentID == ANIMATION_LOGIN_QUICK){
            if(fromFragmentID == ANIMATION_LOGIN_USER){
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_left2right"));
            }else if(fromFragmentID == ANIMATION_LOGIN_PHONE){
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_top2bottom"));
            }
        }else if(toFragmentID == ANIMATION_LOGIN_USER){
            // Entering USER slides left to right only when coming back from FORGET_PASSWORD; every
            // other source slides right to left.
            if(fromFragmentID == ANIMATION_LOGIN_FORGET_PASSWORD)
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_left2right"));
            else
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_show_right2left"));
        }
        return null;
    }

    /**
     * The argument order here is from then to, the reverse of loadLoginEntryAnimation. Every page
     * id from 0 to 4 yields an animation, so null comes back only for other values.
     */
    public static Animation loadLoginOutAnimation(int fromFragmentID,int toFragmentID){
        if(fromFragmentID == ANIMATION_LOGIN_AGREEMENT){
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_left2right"));
        }else if(fromFragmentID == ANIMATION_LOGIN_FORGET_PASSWORD){
            //忘记密码打开都是从用户登录管理页面，固定切换效果
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_left2right"));
        }else if(fromFragmentID == ANIMATION_LOGIN_PHONE){
            // Leaving PHONE for QUICK hides top to bottom, which matches QUICK's top-to-bottom
            // entry from PHONE; leaving toward any other page hides right to left.
            if(toFragmentID == ANIMATION_LOGIN_QUICK){
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_top2bottom"));
            }else{
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_right2left"));
            }
        }else if(fromFragmentID == ANIMATION_LOGIN_QUICK){
            return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_right2left"));
        }else if(fromFragmentID == ANIMATION_LOGIN_USER){
            // Leaving USER for FORGET_PASSWORD hides right to left, while FORGET_PASSWORD enters
            // right to left; other targets hide left to right.
            if(toFragmentID == ANIMATION_LOGIN_FORGET_PASSWORD)
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_right2left"));
            else
                return AnimationUtils.loadAnimation(BGSession.getApplicationContext(), BGUIHelper.animID("ibiguo_anim_login_hide_left2right"));
        }
        return null;
    }

}
