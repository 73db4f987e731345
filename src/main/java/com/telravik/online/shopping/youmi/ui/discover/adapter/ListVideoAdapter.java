/*
 * Shows one product per full-height page, each with a video player, collect, comment, share and
 * detail controls, and product text. onHolder fills a VideoViewHolder: it points the player at the
 * product's video path under a fixed host and starts playback only at the first position. It also
 * picks the collected or uncollected icon and wires the click listeners. Collect and share taps go
 * to the userCollection callback registered through setmUserCollection, while the comment icon and
 * the detail area both open ProductDetailActivity for the product. Text fields are read from this
 * class's own list by position, whereas the callbacks receive the bean argument.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;

import java.util.List;

public class ListVideoAdapter extends BaseRecAdapter<ProductBean, ListVideoAdapter.VideoViewHolder> {
    /**
     * Kept alongside the list given to the base class; setData replaces only this reference and
     * then refreshes all rows.
     */
    private List<ProductBean> list;
    public userCollection mUserCollection;

    public void setmUserCollection(userCollection mUserCollection) {
        this.mUserCollection = mUserCollection;
    }

    public ListVideoAdapter(List<ProductBean> list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    public void setData(List<ProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onHolder(ListVideoAdapter.VideoViewHolder holder, final ProductBean bean, final int position) {

        //设置全屏播放
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ////设置视频地址
        holder.mp_video.setUp(
                "https://shop.example"+list.get(position).getGoodsvideo(), "", 0);//第一个参数是资源即视频链接，第二个是视频名称，第三个是初始模式，这里设置为普通模式
        // Only position 0 is started on bind; every other page is only set up.
        if (position==0){
            holder.mp_video.startVideo();     //设置自动播放第一个
        }
        // An is_guan of 0 selects the uncollected icon; any other value keeps the collected one.
        int imgResourceCollection=R.mipmap.hw_iocn_sc;
        if (list.get(position).is_guan==0)
        {
            imgResourceCollection=R.mipmap.collection_not;
        }
        holder.icon_sc.setImageResource(imgResourceCollection);
        // The thumbnail is loaded from the same video address, with image_none as the placeholder.
        ImageLoderUtil.getIstance().load(holder.mp_video.thumbImageView, "https://shop.example"+list.get(position).getGoodsvideo(), R.mipmap.image_none);
        ///设置标题
        holder.tv_tejia_tip.setText(list.get(position).getGoodsname());//设置标题
        // Appending an empty string turns the counts into text before setText.
        holder.sc_num_tv.setText(list.get(position).num + "");//设置收藏数量
        holder.pl_num_tv.setText(list.get(position).guanzhu + "");//设置评论数量
        holder.tv_shangping.setText(list.get(position).goodsdesc);//设置商品介绍
        holder.tv_shangping_xiaoliang.setText("累计销量： " + list.get(position).getSellnum() + "   库存：" + list.get(position).getInstock());
        holder.pifajia.setText(list.get(position).getPifaprice());//设置批发价格
        holder.icon_sc.setTag(position);//用Tag设置位置。
        //设置点击收藏间听
        holder.icon_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag=(int)v.getTag();
                // The bean and the collect-count view go to the callback; mUserCollection is used
                // without a null check, so setmUserCollection must be called before any tap.
                mUserCollection.userCollection(bean,holder.sc_num_tv);
            }
        });
        holder.tv_shangping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.icon_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same call as the detail area below, so both controls open the product the same
                // way.
                ProductDetailActivity.startActivity(context, list.get(position), false,2);
            }
        });
        //设置点击分享
        holder.icon_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is left entirely to the callback, which receives the bound bean.
                mUserCollection.share(bean);
            }
        });
        //设置点击查看详情
        holder.chakanxiangqing_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startActivity(context, list.get(position), false,2);
            }
        });

    }

    @Override
    public ListVideoAdapter.VideoViewHolder onCreateHolder() {
        // Each holder is built from item_page2 through the inherited getViewByRes.
        return new ListVideoAdapter.VideoViewHolder(getViewByRes(R.layout.item_page2));
    }

    /**
     * Holds the player, the text views and the clickable icons of one page, all looked up once
     * when the holder is created.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public JzvdStdVideo mp_video;
        public TextView tv_title, sc_num_tv, pl_num_tv, pifajia, tv_tejia_tip, tv_shangping, tv_shangping_xiaoliang;
        public ImageView icon_sc, icon_pl, icon_fx;
        public View rootView;
        public RelativeLayout chakanxiangqing_rl;

        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mp_video = (JzvdStdVideo) rootView.findViewById(R.id.mp_video);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.sc_num_tv = (TextView) rootView.findViewById(R.id.sc_num_tv);
            this.pl_num_tv = (TextView) rootView.findViewById(R.id.pl_num_tv);
            this.pifajia = (TextView) rootView.findViewById(R.id.pifajia);
            this.tv_tejia_tip = (TextView) rootView.findViewById(R.id.tv_tejia_tip);
            this.tv_shangping = (TextView) rootView.findViewById(R.id.tv_shangping);
            this.tv_shangping_xiaoliang = (TextView) rootView.findViewById(R.id.tv_shangping_xiaoliang);
            this.icon_sc = (ImageView) rootView.findViewById(R.id.icon_sc);
            this.icon_pl = (ImageView) rootView.findViewById(R.id.icon_pl);
            this.chakanxiangqing_rl = (RelativeLayout) rootView.findViewById(R.id.chakanxiangqing_rl);
            this.icon_fx = (ImageView) rootView.findViewById(R.id.icon_fx);
        }
    }

    /**
     * Implemented by the owner of this adapter to handle collect and share taps; both methods
     * receive the product of the tapped row.
     */
    public interface userCollection {
        void userCollection(ProductBean productBean, TextView textView);

        void share(ProductBean productBean);
    }
}
