/*
 * Turns a list of maps into rows that show an icon left of a text, in both the closed and
 * drop-down views. Each map must hold an Integer drawable id under "img" and a String under
 * "info"; both view methods let ArrayAdapter inflate the row, then replace its text and set the
 * icon.
 */
package velvazo.helloworld;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

class IconAdapter extends ArrayAdapter<Map<String, Object>> {

    Context context;
    static final String IMGE_KEY = "img";
    static final String INFO_KEY = "info";

    /**
     * The same list handed to the superclass; count and items below read it directly.
     */
    private ArrayList<Map<String, Object>> itemList;

    public IconAdapter(Context context, int textviewid,
            ArrayList<Map<String, Object>> list) {
        super(context, textviewid, list);
        this.context = context;
        this.itemList = list;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The layout passed as textviewid must have a TextView root, since the returned row is
        // cast to TextView.
        TextView tv = (TextView) super.getDropDownView(position, convertView,
                parent);
        // A map without "img" yields null, and unboxing it for getDrawable throws
        // NullPointerException.
        Integer img = (Integer) itemList.get(position).get(IMGE_KEY);
        Drawable drawable = context.getResources().getDrawable(img);

        if (drawable != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Overwrites the map's toString text that ArrayAdapter put on the row.
        tv.setText((String) itemList.get(position).get(INFO_KEY));
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);

        Integer img = (Integer) itemList.get(position).get(IMGE_KEY);
        Drawable drawable = context.getResources().getDrawable(img);

        if (drawable != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tv.setText((String) itemList.get(position).get(INFO_KEY));
        return tv;
    }
}
