/*
 * Renders service products as rows showing a picture, name, original and current price, sales
 * count, review count, star rating, distance and up to two labels. Each row reads one ServiceData.
 * MapUtils computes the distance from the app-wide location held by TApplication to the item's
 * latitude and longitude. Row views are recycled through a holder stored as the view's tag, so
 * each bind rewrites the fields it sets.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * Description: 商品列表展示
 *
 */
public class ProductsListAdapter extends CommonBaseAdapter<ServiceData> {

    public ProductsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceData serviceData = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_view_product_list, parent, false);
            holder = new ViewHolder();
            holder.tv_origin_price = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.iv_pic_product = (ImageView) convertView.findViewById(R.id.iv_pic_product);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_t_price = (ImageView) convertView.findViewById(R.id.iv_t_price);
            holder.rb = (RatingBar) convertView.findViewById(R.id.rb);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_had_buy = (TextView) convertView.findViewById(R.id.tv_had_buy);
            holder.tv_lable1 = (TextView) convertView.findViewById(R.id.tv_lable1);
            holder.tv_lable2 = (TextView) convertView.findViewById(R.id.tv_lable2);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both prices are multiplied by 100 before StringUtil.getShowMoneyString formats them,
        // then prefixed with the yuan sign; for example, a value of 20 is passed on as 2000.
        holder.tv_origin_price.setText("￥"+ StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));
        // setFlags replaces the paint's flags with only strike-through and anti-aliasing, which
        // draws the original price crossed out.
        holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tv_now_price.setText("￥"+ StringUtil.getShowMoneyString(serviceData.getMoney() * 100));
       
        holder.tv_product_name.setText(serviceData.getContent());
        holder.tv_had_buy.setText("已售" + serviceData.getNum() + "单");
        holder.tv_comment.setText(serviceData.getCommentCount() + "人评价");
        // The same star rate feeds both the score text, which carries a 分 suffix, and the rating
        // bar.
        holder.tv_score.setText(serviceData.getStarrate() + "分");
        holder.rb.setRating(serviceData.getStarrate());
		holder.tv_distance.setText(MapUtils.getDistance(TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude(), serviceData.getLat(), serviceData.getLon()));
		// Any exception while reading or applying the labels hides both label views instead of
		// failing the row.
		try {
		    List<String> lables = serviceData.getLabel();
		    // With no labels, both views are hidden. With one label, only the first view is shown.
		    // With two or more, the first two are shown and the rest are ignored; for example,
		    // three labels show labels 0 and 1. Every branch sets both visibilities because a
		    // recycled row may still show labels from its previous item. INVISIBLE keeps the
		    // views' space in the layout.
		    if(lables == null || lables.size() == 0) {
		        holder.tv_lable1.setVisibility(View.INVISIBLE);
		        holder.tv_lable2.setVisibility(View.INVISIBLE);
		    } else if(lables.size() == 1) {
                holder.tv_lable1.setText(lables.get(0));
                holder.tv_lable1.setVisibility(View.VISIBLE);
                holder.tv_lable2.setVisibility(View.INVISIBLE);
		    } else {
		        holder.tv_lable1.setText(lables.get(0));
		        holder.tv_lable1.setVisibility(View.VISIBLE);
		        holder.tv_lable2.setText(lables.get(1));
		        holder.tv_lable2.setVisibility(View.VISIBLE);
		    }
		} catch (Exception e) {
		    holder.tv_lable1.setVisibility(View.INVISIBLE);
		    holder.tv_lable2.setVisibility(View.INVISIBLE);
		}
        
        // Only the first picture taken from the item's picture field is loaded, with the landscape
        // default drawable given in the display options.
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_pic_product,ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default_landscape));

        return convertView;
    }

    private final class ViewHolder {
        private TextView tv_origin_price;
        private TextView tv_now_price;
        private TextView tv_product_name;
        private TextView tv_distance;
        private ImageView iv_pic_product;
        private ImageView iv_t_price;
        private RatingBar rb;
        private TextView tv_score;
        private TextView tv_comment;
        private TextView tv_had_buy;
        private TextView tv_lable1;
        private TextView tv_lable2;
    }

    
}
