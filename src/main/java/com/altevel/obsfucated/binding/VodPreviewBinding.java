/*
 * Abstract binding for a preview layout: a container, a custom preview progress bar, a
 * RecyclerView of items, several title, time, name, info and description texts, and divider and
 * spacer views. It declares no variables, so callers set content through the public fields. The
 * inflate overloads create the vod_preview layout and let the caller choose the parent and whether
 * to attach to it.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.tv.custom.view.ProgressBarPreviewVOD;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodPreviewBinding extends ViewDataBinding {

   public final LinearLayout container;
   public final ProgressBarPreviewVOD progressBar;
   public final RecyclerView previewList;
   public final BaseTextView titleText;
   public final BodyTextView timeText;
   public final BaseTextView nameText;
   public final BodyTextView infoText;
   public final BodyTextView descriptionText;
   public final BaseView dividerView;
   public final BaseView spacerView;

   /**
    * The subclass resolves each view from the layout and passes it in here once; the fields are
    * final afterwards.
    */
   protected VodPreviewBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ProgressBarPreviewVOD progressBar, RecyclerView previewList, BaseTextView titleText, BodyTextView timeText, BaseTextView nameText, BodyTextView infoText, BodyTextView descriptionText, BaseView dividerView, BaseView spacerView) {
      super(bindingComponent, root, localFieldCount);
      this.container = container;
      this.progressBar = progressBar;
      this.previewList = previewList;
      this.titleText = titleText;
      this.timeText = timeText;
      this.nameText = nameText;
      this.infoText = infoText;
      this.descriptionText = descriptionText;
      this.dividerView = dividerView;
      this.spacerView = spacerView;
   }

   /**
    * With attachToParent true the view is added to parent; with false, parent only supplies layout
    * params, as with LayoutInflater.
    */
   public static VodPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, parent, attachToParent, (Object)null);
   }

   /**
    * The cast holds only while vod_preview is bound to a VodPreviewBinding subclass.
    */
   public static VodPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      return (VodPreviewBinding)inflateInternal(inflater, LayoutIds.vod_preview, parent, attachToParent, bindingComponent);
   }
}
