/*
 * Supplies Gallery cells, each showing one string from the given array, sized from a zoom factor.
 */
package velvazo.helloworld;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
    String textArray[];

    private Context mContext;
    float mZoomFactor;

    public ImageAdapter(Context c, String strArray[],float zoomFactor){
        mContext = c;
        textArray = strArray;
        mZoomFactor = zoomFactor;
    }

    @Override
    public int getCount(){
        return textArray.length;
    }

    @Override
    public Object getItem(int position){
        // Returns the position itself, not the string at it.
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        //布局充气膨胀
        LinearLayout view = (LinearLayout) View.inflate(mContext,R.layout.gallery_image_item, null);
        TextView textView = (TextView)view.findViewById(R.id.gallery_textview);
        textView.setText(textArray[position]);

        // Cells are 45% by 13% of mZoomFactor: 1080 gives 486 by 140 px, with 140.4 truncated.
        view.setLayoutParams(new Gallery.LayoutParams((int)(mZoomFactor*0.45), (int)(mZoomFactor*0.13)));
        return view;
    }
}
