/*
 * Fragment that shows an entity's basic info as a list of key/value text rows under the info
 * title. setEntityInfo stores the pairs and fills the list at once if the view exists; otherwise
 * onCreateView fills it on first creation, so the two can run in either order. The inflated view
 * is kept in rootView and returned again on later onCreateView calls.
 */
package com.melvilor.layer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

public class EntityBasicInfoFragment extends CommonV4Fragment
{
  private ArrayList<StringPair> entityInfos = null;

  /**
   * Each call clears the list before adding rows, so repeated calls replace the rows rather than
   * append to them.
   */
  public void setEntityInfo(ArrayList<StringPair> entityInfos) {
    this.entityInfos = entityInfos;

    if (null == rootView) {
      return;
    }
    CustomTextViewListLayout listLayout = rootView.findViewById(R.id.listLayout_EntityInfo);
    listLayout.clearItems();
    for (StringPair keyValue : entityInfos) {
      listLayout.addTextItem(keyValue.first, keyValue.second);
    }
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.label_info);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // A cached view is returned as it is, without being refilled; setEntityInfo keeps it up to
    // date.
    if (null != rootView) {
      return rootView;
    }
    rootView = inflater.inflate(R.layout.fragment_entity_basic_info, container, false);

    CustomTextViewListLayout listLayout = rootView.findViewById(R.id.listLayout_EntityInfo);
    listLayout.hideTitle();
    listLayout.clearItems();
    // If setEntityInfo has not been called yet, the list stays empty until it is.
    if (null != entityInfos) {
      for (StringPair keyValue : entityInfos) {
        listLayout.addTextItem(keyValue.first, keyValue.second);
      }
    }

    return rootView;
  }

  public boolean isTitleVisible() {
    return false;
  }

  @Override
  public void onRefresh() {

  }

}
