/*
 * Shows an image in an AnnotationLinearLayout so marks can be viewed and edited, and returns the
 * edited marks to the opener as a fragment result. The image URI and initial marks come from
 * newInstance. The result is set when Save is pressed, which then pops the fragment, and it is
 * also set on back.
 */
package cn.galdetix.amain.yicommunity.main.check.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmevik.annotation.AnnotationLinearLayout;
import com.zenmevik.annotation.GraphicAnnotation;

import java.util.ArrayList;
import java.util.List;

public class AnnotationFragment extends BaseFragment {
    public String uri;
    public List<GraphicAnnotation.Mark> markList;
    AnnotationLinearLayout annotationLinearLayout;

    /**
     * uri and markList are kept in plain fields and also in the arguments, so a recreated
     * instance can read them back.
     */
    public static AnnotationFragment newInstance(String uri, List<GraphicAnnotation.Mark> markList) {
        AnnotationFragment annotationFragment = new AnnotationFragment();
        annotationFragment.uri = uri;
        annotationFragment.markList = markList;
        Bundle args = new Bundle();
        args.putString("uri", uri);
        // putParcelableArrayList takes an ArrayList, so any List is copied into one; a null list
        // stays null.
        args.putParcelableArrayList("markList", markList == null ? null : new ArrayList<>(markList));
        annotationFragment.setArguments(args);
        return annotationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are set directly only by newInstance; after recreation both are null and are
        // restored from the arguments.
        if (uri == null && markList == null && getArguments() != null) {
            uri = getArguments().getString("uri");
            markList = getArguments().getParcelableArrayList("markList");
        }
        annotationLinearLayout = new AnnotationLinearLayout(getContext());
        // Any exception while loading the image or setting marks shows a toast, but the layout is
        // still returned so the screen opens.
        try {
            Glide.with(App.mContext).load(uri).apply(new RequestOptions().placeholder(R.drawable.ic_img_loading).error(R.drawable.ic_img_error)).into(annotationLinearLayout.getPhotoView());
            annotationLinearLayout.setMarkList(markList);
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), "没有可标记的图片！");
        }

        annotationLinearLayout.setTitle("保存", v -> {
            setResult();
            pop();
        });

        return attachToSwipeBack(annotationLinearLayout);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false lets the default back handling go on after the result has been set.
        setResult();
        return false;
    }

    private void setResult() {
        Bundle bundle = new Bundle();
        // The result carries the marks currently in the layout, under the same markList key used
        // for the input.
        List<GraphicAnnotation.Mark> data = annotationLinearLayout.getMarkList();
        bundle.putParcelableArrayList("markList", (ArrayList<? extends Parcelable>) data);
        setFragmentResult(RESULT_OK, bundle);
    }
}
