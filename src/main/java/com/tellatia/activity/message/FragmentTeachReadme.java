/*
 * Shows the tutor room readme layout, where a single view, txt_newer_task, reacts to taps.
 * onCreateView inflates the layout and binds the view; initViews always succeeds, so isPageAllowed
 * then registers this fragment as that view's click listener. onClick ignores taps that come too
 * quickly and sends taps on txt_newer_task to showNewerTask. onDestroyView releases the binding.
 */
package com.tellatia.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.tools.ClickThrottle;

public class FragmentTeachReadme extends BaseFragment implements View.OnClickListener {

	private Unbinder unbinder = null;

    @BindView(R.id.txt_newer_task)
    View txtNewerTask = null;

    public FragmentTeachReadme() {
		// Required empty public constructor
	}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentTeachReadme.
     */
    public static FragmentTeachReadme newInstance(Bundle arguments) {
        FragmentTeachReadme fragment = new FragmentTeachReadme();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void showNewerTask() {

    }

    @Override
    public void onClick(View view) {
        // Taps that come in quick succession are ignored, so one gesture does not trigger the
        // action twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        final int id = view.getId();
        switch (id) {
            case R.id.txt_newer_task:
                showNewerTask();
                break;
            default:
                break;
        }
    }

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_tutor_teacher_readme, container, false);

		unbinder = ButterKnife.bind(this, content);

		if (initViews(content)) {
			isPageAllowed(FragmentTeachReadme.class);
		} else {
			showToast("Init UI Error !");
		}

        return content;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
	}

	protected boolean initViews(View source) {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class PageClass) {
        super.isPageAllowed(PageClass);

        // The listener is attached here, after ButterKnife has bound txtNewerTask in onCreateView;
        // before that the field is null.
        txtNewerTask.setOnClickListener(this);

        return true;
    }
}
