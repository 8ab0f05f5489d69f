/*
 * Static entry points that build each app dialog, wire its click events to a callback from the
 * caller, and show it through an XPopup builder. Most methods follow one pattern. The popup view
 * only reports clicks through its own listener. The anonymous listener here forwards the event to
 * the caller's callback when that callback is not null, then dismisses the popup itself. So
 * callers receive the popup instance while it is still showing. Two methods return the shown
 * BasePopupView so the caller can keep a handle to it; the rest return nothing.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.CameraCallback;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.listener.PopCallback;
import com.pelnofen.danci.listener.PopupCallback;
import com.pelnofen.danci.listener.SelectConfirmCallback;
import com.pelnofen.danci.listener.ShareCallback;

public class PopupManager {

    /**
     * 分享
     */
    public static void showSharePopup(Context context, ShareCallback callback){
        // The share popup reports every button through onConfirm with the clicked view, so the
        // switch below tells the buttons apart by view id.
        SharePop sharePop = new SharePop(context);
        sharePop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                // Only the two share ids reach the caller. Any other id, such as the achievement
                // button in SharePop, matches no case and just closes the popup.
                switch (view.getId()){
                    case R.id.tv_share_moment:
                        if(callback != null){
                            callback.onMomentShare();
                        }
                        break;
                    case R.id.tv_share_wx:
                        if(callback != null){
                            callback.onWxShare();
                        }
                        break;
                }
                // Dismissal comes after the switch for every id, so the caller's share code runs
                // before the popup closes.
                sharePop.dismiss();
            }

            // SharePop's cancel button calls dismiss directly and never invokes onCancel, so
            // nothing is needed here.
            @Override
            public void onCancel() {
                // not use
            }
        });
        new XPopup.Builder(context)
                .asCustom(sharePop).show();
    }

    /**
     * 通用确认弹窗
     */
    public static void showConfirmPopup(Context context, String title, String cancelText,
                                        String confirmText, ConfirmCallback callback){
        // Arguments are passed in a different order than this method receives them: title, confirm
        // text, then cancel text.
        ConfirmPop confirmPop = new ConfirmPop(context, title, confirmText, cancelText);
        // Both buttons hand the popup itself to the caller, then dismiss it. With a null callback
        // either button just closes the popup.
        confirmPop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(confirmPop);
                }
                confirmPop.dismiss();
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    callback.onCancel(confirmPop);
                }
                confirmPop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(confirmPop).show();
    }

    /**
     * 单按钮确认弹窗
     */
    public static void showSingleConfirmPopup(Context context, String title, String confirmText,
                                              ConfirmCallback callback){
        // Same wiring as showConfirmPopup, but the popup is built from a title, one button text
        // and a true flag instead of separate confirm and cancel texts.
        ConfirmPop confirmPop = new ConfirmPop(context, title, confirmText, true);
        confirmPop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(confirmPop);
                }
                confirmPop.dismiss();
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    callback.onCancel(confirmPop);
                }
                confirmPop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(confirmPop).show();
    }

    /**
     * 拍照弹窗
     */
    public static void showCameraPopup(Context context, CameraCallback callback){
        // CameraPop exposes its own two-choice listener rather than PopCallback. Each choice calls
        // the matching CameraCallback method and then closes the popup, and neither path reports a
        // cancel.
        CameraPop cameraPop = new CameraPop(context);
        cameraPop.setOnMenuSelectListener(new CameraPop.OnMenuSelectListener() {
            @Override
            public void onCameraSelect() {
                if(callback != null){
                    callback.onCamera();
                }
                cameraPop.dismiss();
            }

            @Override
            public void onGallerySelect() {
                if(callback != null){
                    callback.onGallery();
                }
                cameraPop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(cameraPop).show();
    }

    /**
     * 分成领取弹窗
     */
    public static void showFellowshipPopup(Context context, String name, String amount,
                                           String account, ConfirmCallback callback){
        // Arguments are passed in the same order as received: name, amount, account.
        FellowshipConfirmPop pop = new FellowshipConfirmPop(context, name, amount, account);
        // Confirm and cancel are forwarded with the popup instance before it is dismissed, the
        // same as in showConfirmPopup.
        pop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(pop);
                }
                pop.dismiss();
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    callback.onCancel(pop);
                }
                pop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(pop).show();
    }

    /**
     * 强制弹窗
     */
    public static void showForcePopup(Context context, ConfirmCallback callback){
        // This popup can only be closed through its own buttons, because the builder below turns
        // off outside touches and the back key.
        ForceProtocolPop forceProtocolPop = new ForceProtocolPop(context);
        // Each protocol link opens a separate ProtocolPop with a fixed title and page on top of
        // this popup, which stays open underneath.
        forceProtocolPop.setOnProtocolClickListener(new ForceProtocolPop.OnProtocolClickListener() {
            @Override
            public void onUserProtocolClick() {
                showProtocolPopup(context, "用户协议", "https://static.example/news.html?key=201910-ml3Ui5Ozyxms");
            }

            @Override
            public void onPrivacyProtocolClick() {
                showProtocolPopup(context, "隐私协议", "https://static.example/news.html?key=201910-tAiQOBuPkxQp");
            }
        });
        forceProtocolPop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(forceProtocolPop);
                }
                forceProtocolPop.dismiss();
            }

            @Override
            public void onCancel() {
                // Declining does not dismiss and does not call the callback; it ends the whole
                // process with status 0, so the app goes no further than this popup.
                System.exit(0);
            }
        });
        // With both dismissal flags false, the only ways out are the confirm button and the exit
        // above.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(forceProtocolPop)
                .show();
    }

    /**
     * 完成学习弹窗
     */
    public static void showLibraryFinishPopup(Context context, ConfirmCallback callback){
        LibraryCompletePop pop = new LibraryCompletePop(context);
        pop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(pop);
                }
                pop.dismiss();
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    callback.onCancel(pop);
                }
                pop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(pop).show();
    }

    /**
     * 协议弹窗
     */
    public static void showProtocolPopup(Context context, String title, String url){
        // ProtocolPop installs no click handlers of its own, so there is no callback to wire here.
        ProtocolPop pop = new ProtocolPop(context, title, url);
        new XPopup.Builder(context)
                .asCustom(pop).show();
    }

    /**
     * Returns the shown popup so the caller can hold or dismiss it later.
     */
    public static BasePopupView showRemindTimePopup(Context context, SelectConfirmCallback callback){
        RemindTimePop pop = new RemindTimePop(context);
        // RemindTimePop only reports a confirmed time string, which is forwarded with the popup
        // before this listener dismisses it. Its cancel button dismisses directly, so the caller
        // hears nothing on cancel.
        pop.setOnSelectConfirmListener(time->{
            if(callback != null){
                callback.onConfirm(pop, time);
            }
            pop.dismiss();
        });
        return new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }

    /**
     * SimpleBottomPop handles its own close icon, so no listener is attached here.
     */
    public static void showBottomPopup(Context context, String title, String content, PopupCallback callback){
        SimpleBottomPop pop = new SimpleBottomPop(context, title, content);
        new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }

    public static void showStudyGuidePopup(Context context, PopupCallback callback){
        // This is a static XPopup setting, not part of the builder below, so it also applies to
        // popups shown afterwards.
        XPopup.setShadowBgColor(Color.parseColor("#33000000"));
        new XPopup.Builder(context)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if(callback != null){
                            callback.onDismiss();
                        }
                    }
                })
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new StudyGuidePop(context))
                .show();
    }

    /**
     * mode is the 1-based current study mode used to preselect the wheel. The confirmed label and
     * its 1-based mode go to the caller before the popup is dismissed.
     */
    public static BasePopupView showStudyModePopup(Context context, int mode, SelectConfirmCallback callback){
        StudyModelPop pop = new StudyModelPop(context, mode);
        pop.setOnSelectConfirmListener((name, chosenMode)->{
            if(callback != null){
                callback.onConfirm(pop, name, chosenMode);
            }
            pop.dismiss();
        });
        return new XPopup.Builder(context)
                .asCustom(pop)
                .show();
    }

    /**
     * Only the close icon and the complete button reach the callback. The re-choose button in
     * ThesaurusSuccessPop dismisses without calling either method.
     */
    public static void showChangeSuccessPopup(Context context, ConfirmCallback callback){
        ThesaurusSuccessPop thesaurusSuccessPop = new ThesaurusSuccessPop(context);
        thesaurusSuccessPop.setPopCallback(new PopCallback() {
            @Override
            public void onConfirm(View view) {
                if(callback != null){
                    callback.onConfirm(thesaurusSuccessPop);
                }
                thesaurusSuccessPop.dismiss();
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    callback.onCancel(thesaurusSuccessPop);
                }
                thesaurusSuccessPop.dismiss();
            }
        });
        new XPopup.Builder(context)
                .asCustom(thesaurusSuccessPop).show();
    }


}
