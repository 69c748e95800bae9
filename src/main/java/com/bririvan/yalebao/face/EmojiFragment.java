/*
 * Shows a grid of GIF faces loaded from the app's assets and reports taps through a
 * caller-supplied Handler. setFaces and setHandler should be called before the view is created or
 * tapped, because the adapter reads the faces field on every call and a tap sends its Message to
 * handler. Each cell is sized to the full screen width with a 1:1 aspect ratio and loads the asset
 * URI built from BASE_URL plus the face's image name plus ".gif".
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
import android.widget.RelativeLayout;

import com.daili.cqssc.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bririvan.yalebao.base.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends Fragment {
    public static final  String BASE_URL = "asset:///";

    private MyGridView gridview;
    private GridViewAdapter adapter;
    private List<FaceBean> faces = new ArrayList<>();
    private Handler handler;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, null);
        gridview = (MyGridView)view.findViewById(R.id.gridview);
        adapter = new GridViewAdapter();
        gridview.setAdapter(adapter);
        System.out.println(faces.size()+"条目数量");
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no handler was set, or the position is outside faces, the exception is caught
                // and printed, and the tap is dropped.
                try {
                    Message msg = new Message();
                    String url = faces.get(position).getImageName() +".gif";
                    msg.obj = url;
                    handler.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                }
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
            // Inflates a cell only when no recycled view is offered; ViewHolder.get then supplies
            // that cell's image view.
            if (null == convertView)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_emoji, null);
            SimpleDraweeView ivFace = ViewHolder.get(convertView, R.id.my_image_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFace.getLayoutParams();
            layoutParams.width = CustomApplication.app.displayMetrics.widthPixels;
            ivFace.setLayoutParams(layoutParams);
            ivFace.setAspectRatio(1.0f);
            String url =BASE_URL+ faces.get(position).getImageName() +".gif";
            ivFace.setImageURI(url);
            System.out.println("加载本地图片"+url);
            return convertView;
        }
    }

    /**
     * Stores the given list reference rather than a copy, and does not notify the adapter, so a
     * call after the grid is shown does not refresh it by itself.
     */
    public void setFaces(List<FaceBean> faces) {
        this.faces = faces;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
