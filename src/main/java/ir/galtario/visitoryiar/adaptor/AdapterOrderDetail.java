/*
 * Shows an order's detail lines in the same products_ordered_lay rows as AdapterOrder, but reads
 * count and price as strings from Ordetail. Only the total is computed by parsing both strings;
 * the price goes to PriceDecor.progress unparsed and the count is shown as stored.
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.Ordetail;
import ir.galtario.visitoryiar.myClasses.PriceDecor;

import java.util.List;

public class AdapterOrderDetail extends RecyclerView.Adapter<AdapterOrderDetail.MyViewHolder> {

    private List<Ordetail> myOrDt;
    public Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView total,sharh,pricr,count;

        public MyViewHolder(View view) {
            super(view);

            total=view.findViewById(R.id.total);
            sharh=view.findViewById(R.id.sharh);
            pricr=view.findViewById(R.id.price);
            count=view.findViewById(R.id.count);

        }

    }

    public AdapterOrderDetail(List<Ordetail> contactList, Context c) {
        this.myOrDt = contactList;
        this.context=c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.products_ordered_lay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Ordetail ordetail = myOrDt.get(position);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        holder.total.setTypeface(typeface);
        holder.count.setTypeface(typeface);
        holder.pricr.setTypeface(typeface);
        holder.sharh.setTypeface(typeface);
        // Total is count × price as doubles, cut to a whole number toward zero: 2.5 × 1999 =
        // 4997.5 shows 4997. Non-numeric strings throw NumberFormatException.
        holder.total.setText(PriceDecor.progress(""+(long)(Double.parseDouble(ordetail.getCount())*Double.parseDouble(ordetail.getPrice()))));
        holder.sharh.setText(ordetail.getPName());

        // The price string reaches PriceDecor.progress as stored, without the parsing or
        // truncation applied to the total above.
        holder.pricr.setText(PriceDecor.progress(ordetail.getPrice()));
        // The count text is set unchanged, with no number formatting.
        holder.count.setText(ordetail.getCount());

    }

    @Override
    public int getItemCount() {
        return myOrDt.size();
    }
}
