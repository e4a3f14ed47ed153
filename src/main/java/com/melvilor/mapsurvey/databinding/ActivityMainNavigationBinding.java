/*
 * Holds direct references to the views of the activity_main_navigation layout so callers can reach
 * them without repeated id lookups. Both inflate methods inflate that layout and pass its root to
 * bind. bind looks up each view by id under that root and stops at the first required view that is
 * absent; otherwise it hands every reference to the private constructor. The resulting object
 * keeps the root and the views in final fields that are set once and never reassigned. Fields
 * marked @Nullable may hold null, while the others are guaranteed present. There are no static
 * fields, so instances share no state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * this class. Being final, the class cannot be subclassed to add or change fields.
 */
public final class ActivityMainNavigationBinding implements ViewBinding {

    /**
     * This is the view passed to bind, cast to RelativeLayout. It is kept private and exposed only
     * through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    @Nullable
    public final ImageButton appLogo;
    @NonNull
    public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;
    @Nullable
    public final ImageButton buttonExit;
    @NonNull
    public final ImageButton buttonMenuBack;
    @Nullable
    public final ImageButton buttonShortcut;
    @Nullable
    public final ImageButton buttonShortcut1;
    @Nullable
    public final ImageButton buttonShortcut2;
    @Nullable
    public final ImageButton buttonShortcut3;
    @NonNull
    public final LinearLayout customActivityTitle;
    @NonNull
    public final RecyclerView gridViewMenu;
    @Nullable
    public final ImageButton imageButtonCSC;
    @NonNull
    public final ImageView imageButtonMenu;
    @NonNull
    public final ImageView imageViewLogo;
    @NonNull
    public final ImageView imageViewSplash;
    /**
     * The group is optional, yet several radio buttons below are required. Each button is found by
     * its own id search from the root, so a required button is found wherever it sits in the tree,
     * whether or not this group exists.
     */
    @Nullable
    public final RadioGroup layoutRadioGroup;
    @NonNull
    public final CustomEventLayout linearLayoutAbout;
    @NonNull
    public final LinearLayout linearLayoutButton;
    @NonNull
    public final LinearLayout linearLayoutCompany;
    @NonNull
    public final LinearLayout linearLayoutConnect;
    @NonNull
    public final CustomSurveyTitle linearLayoutCustom;
    @NonNull
    public final LinearLayout linearLayoutDisplay;
    @NonNull
    public final LinearLayout linearLayoutEdgeButton;
    @NonNull
    public final RelativeLayout linearLayoutEdgeMenu;
    @NonNull
    public final CustomEventLayout linearLayoutFeedback;
    @NonNull
    public final CustomItemListLayout linearLayoutMenuList;
    @NonNull
    public final CustomEventLayout linearLayoutNewVersion;
    /**
     * This container is optional, but textViewProjectName is required. Because the lookups are
     * independent, the text view may be present even when this container is not.
     */
    @Nullable
    public final LinearLayout linearLayoutProjectName;
    @NonNull
    public final CustomEventLayout linearLayoutScan;
    @NonNull
    public final LinearLayout linearLayoutSearch;
    @NonNull
    public final CustomEventLayout linearLayoutSetting;
    @Nullable
    public final CustomEventLayout linearLayoutShare;
    @NonNull
    public final CustomEventLayout linearLayoutShareCode;
    @NonNull
    public final RelativeLayout linearLayoutSplash;
    @NonNull
    public final LinearLayout linearLayoutSubButton;
    @NonNull
    public final RelativeLayout linearLayoutSubMenu;
    @Nullable
    public final CustomEventLayout linearLayoutVideo;
    @Nullable
    public final RadioButton radioButtonAR;
    @NonNull
    public final RadioButton radioButtonDevice;
    @Nullable
    public final RadioButton radioButtonFront;
    @Nullable
    public final RadioButton radioButtonIS;
    @Nullable
    public final RadioButton radioButtonLaser;
    @NonNull
    public final RadioButton radioButtonProject;
    @NonNull
    public final RadioButton radioButtonSurvey;
    @NonNull
    public final RadioButton radioButtonTPS;
    @NonNull
    public final RadioButton radioButtonTools;
    @Nullable
    public final TextView textViewBeidou;
    @NonNull
    public final TextView textViewCompany;
    @NonNull
    public final TextView textViewConnect;
    @NonNull
    public final CustomCommandTextView textViewCustomCommand;
    @Nullable
    public final TextView textViewEmpty;
    @NonNull
    public final TextView textViewProgressLabel;
    @NonNull
    public final TextView textViewProjectName;
    @NonNull
    public final TextView textViewTelephone;
    @NonNull
    public final CustomTimerView timerView;
    @NonNull
    public final CustomWaittingLayout waittingLayout;

    /**
     * The constructor is private, so instances come only from bind, including through the inflate
     * methods. Many parameters share a type, such as ImageButton, TextView or RadioButton.
     * Swapping two of them here or in the call inside bind would still compile but would silently
     * wire the wrong view to a field, so the order must match the field list exactly.
     */
    private ActivityMainNavigationBinding(@NonNull RelativeLayout rootView, @Nullable ImageButton appLogo,
            @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout, @Nullable ImageButton buttonExit,
            @NonNull ImageButton buttonMenuBack, @Nullable ImageButton buttonShortcut,
            @Nullable ImageButton buttonShortcut1, @Nullable ImageButton buttonShortcut2,
            @Nullable ImageButton buttonShortcut3, @NonNull LinearLayout customActivityTitle,
            @NonNull RecyclerView gridViewMenu, @Nullable ImageButton imageButtonCSC,
            @NonNull ImageView imageButtonMenu, @NonNull ImageView imageViewLogo, @NonNull ImageView imageViewSplash,
            @Nullable RadioGroup layoutRadioGroup, @NonNull CustomEventLayout linearLayoutAbout,
            @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutCompany,
            @NonNull LinearLayout linearLayoutConnect, @NonNull CustomSurveyTitle linearLayoutCustom,
            @NonNull LinearLayout linearLayoutDisplay, @NonNull LinearLayout linearLayoutEdgeButton,
            @NonNull RelativeLayout linearLayoutEdgeMenu, @NonNull CustomEventLayout linearLayoutFeedback,
            @NonNull CustomItemListLayout linearLayoutMenuList, @NonNull CustomEventLayout linearLayoutNewVersion,
            @Nullable LinearLayout linearLayoutProjectName, @NonNull CustomEventLayout linearLayoutScan,
            @NonNull LinearLayout linearLayoutSearch, @NonNull CustomEventLayout linearLayoutSetting,
            @Nullable CustomEventLayout linearLayoutShare, @NonNull CustomEventLayout linearLayoutShareCode,
            @NonNull RelativeLayout linearLayoutSplash, @NonNull LinearLayout linearLayoutSubButton,
            @NonNull RelativeLayout linearLayoutSubMenu, @Nullable CustomEventLayout linearLayoutVideo,
            @Nullable RadioButton radioButtonAR, @NonNull RadioButton radioButtonDevice,
            @Nullable RadioButton radioButtonFront, @Nullable RadioButton radioButtonIS,
            @Nullable RadioButton radioButtonLaser, @NonNull RadioButton radioButtonProject,
            @NonNull RadioButton radioButtonSurvey, @NonNull RadioButton radioButtonTPS,
            @NonNull RadioButton radioButtonTools, @Nullable TextView textViewBeidou,
            @NonNull TextView textViewCompany, @NonNull TextView textViewConnect,
            @NonNull CustomCommandTextView textViewCustomCommand, @Nullable TextView textViewEmpty,
            @NonNull TextView textViewProgressLabel, @NonNull TextView textViewProjectName,
            @NonNull TextView textViewTelephone, @NonNull CustomTimerView timerView,
            @NonNull CustomWaittingLayout waittingLayout) {
        // Each assignment stores the very object found in the view tree, so changes made through a
        // field act on the view that is on screen.
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
        this.buttonExit = buttonExit;
        this.buttonMenuBack = buttonMenuBack;
        this.buttonShortcut = buttonShortcut;
        this.buttonShortcut1 = buttonShortcut1;
        this.buttonShortcut2 = buttonShortcut2;
        this.buttonShortcut3 = buttonShortcut3;
        this.customActivityTitle = customActivityTitle;
        this.gridViewMenu = gridViewMenu;
        this.imageButtonCSC = imageButtonCSC;
        this.imageButtonMenu = imageButtonMenu;
        this.imageViewLogo = imageViewLogo;
        this.imageViewSplash = imageViewSplash;
        this.layoutRadioGroup = layoutRadioGroup;
        this.linearLayoutAbout = linearLayoutAbout;
        this.linearLayoutButton = linearLayoutButton;
        this.linearLayoutCompany = linearLayoutCompany;
        this.linearLayoutConnect = linearLayoutConnect;
        this.linearLayoutCustom = linearLayoutCustom;
        this.linearLayoutDisplay = linearLayoutDisplay;
        this.linearLayoutEdgeButton = linearLayoutEdgeButton;
        this.linearLayoutEdgeMenu = linearLayoutEdgeMenu;
        this.linearLayoutFeedback = linearLayoutFeedback;
        this.linearLayoutMenuList = linearLayoutMenuList;
        this.linearLayoutNewVersion = linearLayoutNewVersion;
        this.linearLayoutProjectName = linearLayoutProjectName;
        this.linearLayoutScan = linearLayoutScan;
        this.linearLayoutSearch = linearLayoutSearch;
        this.linearLayoutSetting = linearLayoutSetting;
        this.linearLayoutShare = linearLayoutShare;
        this.linearLayoutShareCode = linearLayoutShareCode;
        this.linearLayoutSplash = linearLayoutSplash;
        this.linearLayoutSubButton = linearLayoutSubButton;
        this.linearLayoutSubMenu = linearLayoutSubMenu;
        this.linearLayoutVideo = linearLayoutVideo;
        this.radioButtonAR = radioButtonAR;
        this.radioButtonDevice = radioButtonDevice;
        this.radioButtonFront = radioButtonFront;
        this.radioButtonIS = radioButtonIS;
        this.radioButtonLaser = radioButtonLaser;
        this.radioButtonProject = radioButtonProject;
        this.radioButtonSurvey = radioButtonSurvey;
        this.radioButtonTPS = radioButtonTPS;
        this.radioButtonTools = radioButtonTools;
        this.textViewBeidou = textViewBeidou;
        this.textViewCompany = textViewCompany;
        this.textViewConnect = textViewConnect;
        this.textViewCustomCommand = textViewCustomCommand;
        this.textViewEmpty = textViewEmpty;
        this.textViewProgressLabel = textViewProgressLabel;
        this.textViewProjectName = textViewProjectName;
        this.textViewTelephone = textViewTelephone;
        this.timerView = timerView;
        this.waittingLayout = waittingLayout;
    }

    /**
     * The return type is narrowed from View to RelativeLayout. The root is the RelativeLayout that
     * bind cast, so callers get it without a further cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attach request. The root therefore gets no layout parameters from a
     * parent, is not added anywhere, and the caller decides where to place getRoot().
     */
    @NonNull
    public static ActivityMainNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root. With a null parent and true, the call fails with a NullPointerException from addView.
     */
    @NonNull
    public static ActivityMainNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout root itself
        // rather than the parent, which is the view bind needs. A non-null parent still supplies
        // layout parameters to the root during inflation.
        View root = inflater.inflate(R.layout.activity_main_navigation, parent, false);
        // Attaching by hand here, instead of letting the inflater attach, keeps root pointing at
        // the layout root. The view is added to the parent before any lookup happens.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind may throw after the root has already been added to parent. In that case the view
        // stays attached even though no binding is returned.
        return bind(root);
    }

    /**
     * bind works on any already-inflated view, not only on one produced by the inflate methods.
     * The view must be a RelativeLayout, or the cast before the constructor call fails with a
     * ClassCastException. The lookups search rootView and all its descendants, and a view with a
     * matching id is taken even if it is rootView itself.
     */
    @NonNull
    public static ActivityMainNavigationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing;
        // views that may be absent from some layout variants are not checked.
        int id;
        // A break from this labeled block skips the return at its end and jumps straight to the
        // error path. Falling out of the block any other way is impossible, because the block ends
        // with a return.
        missingId: {
            // Optional lookups neither assign id nor break. A missing view here just leaves the
            // local null, and id keeps whatever it last held.
            ImageButton appLogo = rootView.findViewById(R.id.app_logo);

            // id is set before each required lookup. If the lookup returns null, the break carries
            // this exact id to the error path.
            id = R.id.autoTpsSurveyWaittingLayout;
            // The assignment casts the found view to the declared type. A view with the right id
            // but a different class raises a ClassCastException here, not the missing-view error.
            CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
            if (autoTpsSurveyWaittingLayout == null) {
                break missingId;
            }

            ImageButton buttonExit = rootView.findViewById(R.id.button_Exit);

            id = R.id.button_MenuBack;
            ImageButton buttonMenuBack = rootView.findViewById(id);
            if (buttonMenuBack == null) {
                break missingId;
            }

            ImageButton buttonShortcut = rootView.findViewById(R.id.button_Shortcut);

            ImageButton buttonShortcut1 = rootView.findViewById(R.id.button_Shortcut_1);

            ImageButton buttonShortcut2 = rootView.findViewById(R.id.button_Shortcut_2);

            ImageButton buttonShortcut3 = rootView.findViewById(R.id.button_Shortcut_3);

            id = R.id.customActivityTitle;
            LinearLayout customActivityTitle = rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            // Required checks run in this fixed order, and only the first missing view is
            // reported. For example, if both gridView_Menu and timerView are absent, the break
            // happens here, the message names gridView_Menu, and timerView is never searched for.
            id = R.id.gridView_Menu;
            RecyclerView gridViewMenu = rootView.findViewById(id);
            if (gridViewMenu == null) {
                break missingId;
            }

            ImageButton imageButtonCSC = rootView.findViewById(R.id.imageButton_CSC);

            id = R.id.imageButton_Menu;
            ImageView imageButtonMenu = rootView.findViewById(id);
            if (imageButtonMenu == null) {
                break missingId;
            }

            id = R.id.imageView_logo;
            ImageView imageViewLogo = rootView.findViewById(id);
            if (imageViewLogo == null) {
                break missingId;
            }

            id = R.id.imageViewSplash;
            ImageView imageViewSplash = rootView.findViewById(id);
            if (imageViewSplash == null) {
                break missingId;
            }

            // A null group is stored as is. Code that uses layoutRadioGroup, for example to read
            // the checked button, has to handle its absence.
            RadioGroup layoutRadioGroup = rootView.findViewById(R.id.layout_RadioGroup);

            id = R.id.linearLayout_About;
            CustomEventLayout linearLayoutAbout = rootView.findViewById(id);
            if (linearLayoutAbout == null) {
                break missingId;
            }

            id = R.id.linearLayout_Button;
            LinearLayout linearLayoutButton = rootView.findViewById(id);
            if (linearLayoutButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_Company;
            LinearLayout linearLayoutCompany = rootView.findViewById(id);
            if (linearLayoutCompany == null) {
                break missingId;
            }

            id = R.id.linearLayout_Connect;
            LinearLayout linearLayoutConnect = rootView.findViewById(id);
            if (linearLayoutConnect == null) {
                break missingId;
            }

            id = R.id.linearLayout_Custom;
            CustomSurveyTitle linearLayoutCustom = rootView.findViewById(id);
            if (linearLayoutCustom == null) {
                break missingId;
            }

            id = R.id.linearLayout_Display;
            LinearLayout linearLayoutDisplay = rootView.findViewById(id);
            if (linearLayoutDisplay == null) {
                break missingId;
            }

            id = R.id.linearLayout_EdgeButton;
            LinearLayout linearLayoutEdgeButton = rootView.findViewById(id);
            if (linearLayoutEdgeButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_EdgeMenu;
            RelativeLayout linearLayoutEdgeMenu = rootView.findViewById(id);
            if (linearLayoutEdgeMenu == null) {
                break missingId;
            }

            id = R.id.linearLayout_Feedback;
            CustomEventLayout linearLayoutFeedback = rootView.findViewById(id);
            if (linearLayoutFeedback == null) {
                break missingId;
            }

            id = R.id.linearLayout_MenuList;
            CustomItemListLayout linearLayoutMenuList = rootView.findViewById(id);
            if (linearLayoutMenuList == null) {
                break missingId;
            }

            id = R.id.linearLayout_New_Version;
            CustomEventLayout linearLayoutNewVersion = rootView.findViewById(id);
            if (linearLayoutNewVersion == null) {
                break missingId;
            }

            LinearLayout linearLayoutProjectName = rootView.findViewById(R.id.linearLayout_ProjectName);

            id = R.id.linearLayout_Scan;
            CustomEventLayout linearLayoutScan = rootView.findViewById(id);
            if (linearLayoutScan == null) {
                break missingId;
            }

            id = R.id.linearLayout_Search;
            LinearLayout linearLayoutSearch = rootView.findViewById(id);
            if (linearLayoutSearch == null) {
                break missingId;
            }

            id = R.id.linearLayout_Setting;
            CustomEventLayout linearLayoutSetting = rootView.findViewById(id);
            if (linearLayoutSetting == null) {
                break missingId;
            }

            CustomEventLayout linearLayoutShare = rootView.findViewById(R.id.linearLayout_Share);

            id = R.id.linearLayout_ShareCode;
            CustomEventLayout linearLayoutShareCode = rootView.findViewById(id);
            if (linearLayoutShareCode == null) {
                break missingId;
            }

            id = R.id.linearLayout_Splash;
            RelativeLayout linearLayoutSplash = rootView.findViewById(id);
            if (linearLayoutSplash == null) {
                break missingId;
            }

            id = R.id.linearLayout_SubButton;
            LinearLayout linearLayoutSubButton = rootView.findViewById(id);
            if (linearLayoutSubButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_SubMenu;
            RelativeLayout linearLayoutSubMenu = rootView.findViewById(id);
            if (linearLayoutSubMenu == null) {
                break missingId;
            }

            CustomEventLayout linearLayoutVideo = rootView.findViewById(R.id.linearLayout_Video);

            RadioButton radioButtonAR = rootView.findViewById(R.id.radioButton_AR);

            // This button is required even though layoutRadioGroup, radioButtonAR and
            // radioButtonFront are optional. A tree lacking the group still binds as long as this
            // view exists somewhere under the root.
            id = R.id.radioButton_Device;
            RadioButton radioButtonDevice = rootView.findViewById(id);
            if (radioButtonDevice == null) {
                break missingId;
            }

            RadioButton radioButtonFront = rootView.findViewById(R.id.radioButton_Front);

            RadioButton radioButtonIS = rootView.findViewById(R.id.radioButton_IS);

            RadioButton radioButtonLaser = rootView.findViewById(R.id.radioButton_Laser);

            id = R.id.radioButton_Project;
            RadioButton radioButtonProject = rootView.findViewById(id);
            if (radioButtonProject == null) {
                break missingId;
            }

            id = R.id.radioButton_Survey;
            RadioButton radioButtonSurvey = rootView.findViewById(id);
            if (radioButtonSurvey == null) {
                break missingId;
            }

            id = R.id.radioButton_TPS;
            RadioButton radioButtonTPS = rootView.findViewById(id);
            if (radioButtonTPS == null) {
                break missingId;
            }

            id = R.id.radioButton_Tools;
            RadioButton radioButtonTools = rootView.findViewById(id);
            if (radioButtonTools == null) {
                break missingId;
            }

            TextView textViewBeidou = rootView.findViewById(R.id.textView_Beidou);

            id = R.id.textView_Company;
            TextView textViewCompany = rootView.findViewById(id);
            if (textViewCompany == null) {
                break missingId;
            }

            id = R.id.textView_Connect;
            TextView textViewConnect = rootView.findViewById(id);
            if (textViewConnect == null) {
                break missingId;
            }

            id = R.id.textView_CustomCommand;
            CustomCommandTextView textViewCustomCommand = rootView.findViewById(id);
            if (textViewCustomCommand == null) {
                break missingId;
            }

            TextView textViewEmpty = rootView.findViewById(R.id.textView_Empty);

            id = R.id.textView_ProgressLabel;
            TextView textViewProgressLabel = rootView.findViewById(id);
            if (textViewProgressLabel == null) {
                break missingId;
            }

            id = R.id.textView_ProjectName;
            TextView textViewProjectName = rootView.findViewById(id);
            if (textViewProjectName == null) {
                break missingId;
            }

            id = R.id.textView_Telephone;
            TextView textViewTelephone = rootView.findViewById(id);
            if (textViewTelephone == null) {
                break missingId;
            }

            id = R.id.timerView;
            CustomTimerView timerView = rootView.findViewById(id);
            if (timerView == null) {
                break missingId;
            }

            // This is the last required check. Reaching the return below means every @NonNull view
            // was found, so the constructor receives no null for a field that promises non-null.
            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // The cast is the point where a root that is not a RelativeLayout fails. Arguments
            // follow the constructor's parameter order one for one, optional locals included, and
            // a null optional is passed through unchanged.
            return new ActivityMainNavigationBinding((RelativeLayout) rootView, appLogo,
                    autoTpsSurveyWaittingLayout, buttonExit, buttonMenuBack, buttonShortcut,
                    buttonShortcut1, buttonShortcut2, buttonShortcut3, customActivityTitle,
                    gridViewMenu, imageButtonCSC, imageButtonMenu, imageViewLogo, imageViewSplash,
                    layoutRadioGroup, linearLayoutAbout, linearLayoutButton, linearLayoutCompany,
                    linearLayoutConnect, linearLayoutCustom, linearLayoutDisplay,
                    linearLayoutEdgeButton, linearLayoutEdgeMenu, linearLayoutFeedback,
                    linearLayoutMenuList, linearLayoutNewVersion, linearLayoutProjectName,
                    linearLayoutScan, linearLayoutSearch, linearLayoutSetting, linearLayoutShare,
                    linearLayoutShareCode, linearLayoutSplash, linearLayoutSubButton,
                    linearLayoutSubMenu, linearLayoutVideo, radioButtonAR, radioButtonDevice,
                    radioButtonFront, radioButtonIS, radioButtonLaser, radioButtonProject,
                    radioButtonSurvey, radioButtonTPS, radioButtonTools, textViewBeidou,
                    textViewCompany, textViewConnect, textViewCustomCommand, textViewEmpty,
                    textViewProgressLabel, textViewProjectName, textViewTelephone, timerView,
                    waittingLayout);
        }
        // This line runs only after a break, so id holds the id of the missing required view.
        // getResourceName turns that integer into a readable package:type/entry name. For a
        // missing timerView, for example, the result ends with ":id/timerView", so the message
        // names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals that a required view was null. The concatenated message
        // lets the layout entry at fault be found without decoding a resource integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
