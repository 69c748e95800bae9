/*
 * Shows a list of FaceBean in a seven-column grid and reports taps through a Handler set by its
 * owner. Each tap sends a Message whose obj is the tapped face's key. setFaces must come before
 * the grid is drawn, and setHandler before the first tap.
 */
package com.bririvan.yalebao.face;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daili.cqssc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the face panel. A tap posts the face's key (String) to the handler; the last face
 * of a page is the delete key.
 */
public class FaceFragment extends Fragment {

    /**
     * The list starts empty, so a page whose faces were never set shows no cells.
     */
    private List<FaceBean> faces = new ArrayList<>();
    private Handler handler;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, null);
        MyGridView gridview = (MyGridView) view.findViewById(R.id.gridview);
        gridview.setNumColumns(7);
        gridview.setAdapter(new GridViewAdapter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sendMessage delivers the key later on the handler's thread; setHandler must have
                // been called first.
                Message msg = new Message();
                msg.obj = faces.get(position).getKey();
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is inflated with no parent, and ViewHolder then finds the ImageView once per
            // row and caches it in the row's tag.
            if (null == convertView)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_face, null);
            ImageView ivFace = ViewHolder.get(convertView, R.id.iv_face);
            ivFace.setImageResource(FaceUtil.getImageId(getActivity(), faces.get(position).getImageName()));
            return convertView;
        }
    }

    public void setFaces(List<FaceBean> faces) {
        // The list is kept by reference; replacing it after the grid is shown does not redraw the
        // cells.
        this.faces = faces;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
