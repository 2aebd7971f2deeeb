/*
 * Shows the about screen. The description text is bound with ButterKnife, set in light Roboto, and
 * filled from an HTML string resource whose links can be tapped. The toolbar is handed to the
 * host's initDrawer before its title is set, so the host must be a NewMainActivity or the cast
 * fails.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.utils.TypefaceUtils;

public class AboutFragment extends Fragment {
    @BindView(R.id.description) TextView description;

    public static Fragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_about, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        description.setTypeface(TypefaceUtils.getRobotoLight(getActivity()));
        // LinkMovementMethod is what makes the links in the Spanned text from Html.fromHtml
        // respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setText(Html.fromHtml(getResources().getString(R.string.description_about)));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((NewMainActivity) getActivity()).initDrawer(toolbar);
        toolbar.setTitle(R.string.title_about);
    }
}
