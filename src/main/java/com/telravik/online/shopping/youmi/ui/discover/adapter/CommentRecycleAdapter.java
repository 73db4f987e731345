/*
 * Binds product comments to rows of product_comment_item, each showing a masked username, the
 * content, the star rating as text, a formatted time, an avatar and two nested lists. For every
 * bound row it builds a fresh ImgRecycleAdapter in a three-column grid from the comment's
 * comma-separated image string, and a fresh XingRecycleAdapter in a horizontal list from the
 * rating. Fresh adapters are needed because recycled holders keep their nested RecyclerViews from
 * earlier rows. setData swaps the backing list and redraws every row; getItemCount and
 * onBindViewHolder both read that same list, so it must not be null.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ProductCommentBean;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentRecycleAdapter extends RecyclerView.Adapter<CommentRecycleAdapter.ViewHolders> {
    private Context context;
    private LayoutInflater inflater;
    private List<ProductCommentBean.ListBean> data;
    /**
     * Both nested adapters are replaced on each bind, so these fields refer only to the adapters
     * of the most recently bound row.
     */
    private ImgRecycleAdapter mImgRecycleAdapter;
    private XingRecycleAdapter mXingRecycleAdapter;

    public CommentRecycleAdapter(Context context, List<ProductCommentBean.ListBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public List<ProductCommentBean.ListBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference rather than copying it, then refreshes all rows.
     */
    public void setData(List<ProductCommentBean.ListBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.product_comment_item, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        setViewData(holder, position, data.get(position));
    }

    /**
     * 设置item显示的数据
     */
    private void setViewData(ViewHolders holder, int position, ProductCommentBean.ListBean commentBean) {
        String name=commentBean.getUsername();
        // Only an 11-character name is masked: characters 3 to 6 become four asterisks, so
        // abcdefghijk is shown as abc****hijk, while other names and null are shown unchanged.
        if (name!=null&&name.length()==11)
        {
            name=name.substring(0,3)+"****"+name.substring(7,11);//设置匿名显示
        }
        holder.name_comment.setText(name);

        holder.comment_content.setText(commentBean.getContent());
        holder.coment_tip.setText(commentBean.getLevel() + "星");
        // commenttime is multiplied by 1000L, treating it as seconds and giving milliseconds as a
        // long before formatting.
        holder.coment_time.setText(DateTimeTool.formatDateTime(commentBean.getCommenttime()*1000L));
        // Only the first entry of the image list is read; an empty string there hides the grid,
        // otherwise the entry is split on commas, so a,b,c gives three cells.
        if (commentBean.getImg().get(0).equals(""))
        {
            holder.img_recycle.setVisibility(View.GONE);
        }else {
            holder.img_recycle.setVisibility(View.VISIBLE);
            holder.img_recycle.setLayoutManager(new GridLayoutManager(context, 3));
            List<String> imgList=new ArrayList<>();
            String[] split=commentBean.getImg().get(0).split(",");
            int length=split.length;
            for (int i=0;i<length;i++)
            {
                imgList.add(split[i]);
            }
            mImgRecycleAdapter=new ImgRecycleAdapter(context,imgList);
            holder.img_recycle.setAdapter(mImgRecycleAdapter);
        }

        // The level string is parsed as a float, so it must be numeric; 3.5 fills four of the five
        // stars, because indexes 0 to 3 are below it.
        holder.xing_recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mXingRecycleAdapter=new XingRecycleAdapter(context,Float.parseFloat(commentBean.getLevel()));
        holder.xing_recycle.setAdapter(mXingRecycleAdapter);
        ImageLoderUtil.getIstance().load(holder.image,commentBean.getAvatar(),R.mipmap.image_none);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private RoundImageView image;
        private TextView name_comment;
        private RecyclerView xing_recycle;
        private TextView comment_content;
        private RecyclerView img_recycle;
        private TextView coment_tip;
        private TextView coment_time;

        public ViewHolders(View contentView) {
            super(contentView);
            this.image = contentView.findViewById(R.id.image);
            this.name_comment = contentView.findViewById(R.id.name_comment);
            this.xing_recycle = contentView.findViewById(R.id.xing_recycle);
            this.comment_content = contentView.findViewById(R.id.comment_content);
            this.img_recycle =contentView. findViewById(R.id.img_recycle);
            this.coment_tip = contentView.findViewById(R.id.coment_tip);
            this.coment_time = contentView.findViewById(R.id.coment_time);
        }
    }
}
