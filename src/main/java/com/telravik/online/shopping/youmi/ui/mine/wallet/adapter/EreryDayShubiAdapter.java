/*
 * Draws a strip of seven daily check-in cells. The caller sets the item list, the number of days
 * already checked in and whether today is checked in. getView then builds each cell from its
 * position and those two counters alone: a fixed day label and reward per position, plus a
 * background that marks past, current and future days. The item list only decides how many cells
 * exist, and getView never reads its strings. None of the setters refresh the view, so all three
 * values must be set before the adapter is attached, or notifyDataSetChanged must be called
 * afterwards.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;

import java.util.List;

public class EreryDayShubiAdapter extends BaseAdapter {

    /**
     * Used to inflate each cell and to look up the three background drawables.
     */
    private Context context;
    /**
     * Any nonzero value means today's check-in is done, and the cell at index signcount is then
     * drawn as the current, signed day. Zero leaves that cell looking like a future day.
     */
    private int issign =0;
    /**
     * Number of days checked in before today, read as 0 to 7. Cells 0 to signcount-1 get the done
     * background. A value outside 0 to 7 matches no branch in getView, so no background is set.
     */
    private int signcount=0;

    public void setIssign(int issign) {
        this.issign = issign;
    }

    public void setSigncount(int signcount) {
        this.signcount = signcount;
    }

    public EreryDayShubiAdapter(Context context) {
        this.context=context;
    }
    /**
     * Only its size matters to getView. setDatas must run before the list first asks for getCount,
     * because this field starts out null.
     */
    private List<String> datas;

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // getView labels only positions 0 through 6, so seven entries give the full strip.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is inflated and its child views are looked up once. Recycled cells reuse the
        // Holder stored in their tag instead of searching again.
        if (convertView == null){
            Holder holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_everyday, null);
            holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
            holder.image=(ImageView)convertView.findViewById(R.id.image);
            holder.txt_score=(TextView)convertView.findViewById(R.id.txt_score);
            holder.ll_click=(LinearLayout)convertView.findViewById(R.id.ll_click);
            holder.ll_sign=(LinearLayout)convertView.findViewById(R.id.ll_sign);
            convertView.setTag(holder);
        }

        Holder holder=(Holder)convertView.getTag();
        holder.txt_score.setTextColor(Color.parseColor("#212121")); // the layout's look: a reused cell may have the signed one
        // The size is reset too, because the signed cell shrinks its text to 8. The float overload
        // of setTextSize uses sp units.
        holder.txt_score.setTextSize(10);
        // Label and reward depend only on the position, for example position 2 gets the third-day
        // label and +30. A cell at position 7 or above keeps whatever text its previous position
        // left.
        if (position==0){
            holder.txt_name.setText("第一天");
            holder.txt_score.setText("+10");
        }else if (position==1){
            holder.txt_name.setText("第二天");
            holder.txt_score.setText("+20");
        }else if (position==2){
            holder.txt_name.setText("第三天");
            holder.txt_score.setText("+30");
        }else if (position==3){
            holder.txt_name.setText("第四天");
            holder.txt_score.setText("+40");
        }else if (position==4){
            holder.txt_name.setText("第五天");
            holder.txt_score.setText("+50");
        }else if (position==5){
            holder.txt_name.setText("第六天");
            holder.txt_score.setText("+60");
        }else if (position==6){
            holder.txt_name.setText("第七天");
            holder.txt_score.setText("+700");
        }

        // Within 0 to 6, each branch gives every position a background, so a recycled cell never
        // keeps a stale one. Positions before signcount get sign_has. If issign is 0, positions
        // from signcount on get sign_no. Otherwise position signcount gets sign_ing, the check-in
        // text in white at size 8, and later positions get sign_no. Example: signcount 2 with
        // issign 1 gives cells 0 and 1 done, cell 2 current, and cells 3 to 6 not yet.
        if (signcount==0){
         if (issign==0){
             if (position==0||position==1||position==2||position==3||position==4||position==5||position==6){
                 holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
             }
         }else {
             if( position==1||position==2||position==3||position==4||position==5||position==6){
                 holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
             }else if (position==0){
                 // The reward text is replaced by the check-in text. On the next bind, the
                 // position branch restores the reward and the reset at the top restores the
                 // colour and size.
                 holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                 holder.txt_score.setText("已签到");
                 holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                 holder.txt_score.setTextSize(8);
             }
         }
        }else if (signcount==1){
            // With one day done, cell 0 is marked done first, and the today/future split below
            // paints cells 1 to 6.
            if (position==0){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
            if (issign==0){
                if (position==1||position==2||position==3||position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }
            }else {
                if( position==2||position==3||position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }else if (position==1){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                    holder.txt_score.setText("已签到");
                    holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.txt_score.setTextSize(8);
                }
            }
        }else if (signcount==2){
            if (position==0||position==1){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
            if (issign==0){
                if (position==2||position==3||position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }
            }else {
                if(  position==3||position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }else if (position==2){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                    holder.txt_score.setText("已签到");
                    holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.txt_score.setTextSize(8);
                }
            }
        } else if (signcount==3){

            if (position==0||position==1||position==2){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
            if (issign==0){
                if (position==3||position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }
            }else {
                if( position==4||position==5||position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }else if (position==3){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                    holder.txt_score.setText("已签到");
                    holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.txt_score.setTextSize(8);
                }
            }

        }else if (signcount==4){
            // Same pattern with four days done: cells 0 to 3 are done, and the split starts at
            // cell 4.
            if (position==0||position==1||position==2||position==3){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
               if (issign==0){
                   if ( position==4||position==5||position==6){
                       holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                   }
               }else {
                   if(  position==5||position==6){
                       holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                   }else if (position==4){
                       holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                       holder.txt_score.setText("已签到");
                       holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                       holder.txt_score.setTextSize(8);
                   }
               }

        }
        else  if (signcount==5){
            if (position==0||position==1||position==2||position==3||position==4){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }

                if (issign==0){
                    if (position==5||position==6){
                        holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                    }
                }else {
                    if(  position==6){
                        holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                    }else if (position==5){
                        holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                        holder.txt_score.setText("已签到");
                        holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.txt_score.setTextSize(8);
                    }
                }

        }
        else  if (signcount==6){
            // With six days done, only cell 6 is left. It is either today's signed cell or a
            // future one, so the signed branch has no sign_no case.
            if (position==0||position==1||position==2||position==3||position==4||position==5){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
            if (issign==0){
                if (position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                }
            }else {
                if(  position==6){
                    holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                    holder.txt_score.setText("已签到");
                    holder.txt_score.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.txt_score.setTextSize(8);
                }
            }

        }else  if (signcount==7){
            // With all seven days done, every cell is marked done whatever issign holds, so no
            // cell is highlighted as today.
            if (position==0||position==1||position==2||position==3||position==4||position==5||position==6){
                holder.ll_sign.setBackground(context.getResources().getDrawable(R.drawable.sign_has));
            }
        }


        return convertView;
    }

    /**
     * Holds the child views found at inflation. It is kept as the cell's tag so later binds skip
     * findViewById.
     */
    class Holder {
        TextView txt_name;
        ImageView image;
        TextView txt_score;
        LinearLayout ll_click;
        LinearLayout ll_sign;
    }
}
