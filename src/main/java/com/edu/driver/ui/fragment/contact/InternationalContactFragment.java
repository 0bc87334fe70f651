/*
 * Shows the shared contact list layout and keeps its ListView, but never attaches an adapter. Once
 * the host activity exists, it always calls DataStatusViewControl.setViewStatus with true, the
 * same call the local contact fragment makes for an empty list. Its title comes from
 * customerTitle.
 */
package com.edu.driver.ui.fragment.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseFragment;
import com.huodull.driver.control.DataStatusViewControl;

public class InternationalContactFragment extends BaseFragment{

    //联系人列表视图
    ListView           lstVContact;
    @Override
    public int customerTitle() {
        return R.string.contact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied here.
        View rootView = inflater.inflate(R.layout.fragment_contact,null);
        lstVContact = (ListView) rootView.findViewById(R.id.lstV_contacts);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DataStatusViewControl.setViewStatus(getActivity(),true);
    }
}
