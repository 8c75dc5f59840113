/*
 * Shows the products of an order in products_ordered_lay rows, with the line total, unit price and
 * quantity formatted from numeric fields. The product code is appended to the name when the
 * constructor's flag is non-zero.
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
import ir.galtario.visitoryiar.model.OrderedProduct;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterOrder extends RecyclerView.Adapter<AdapterOrder.MyViewHolder> {

    private List<OrderedProduct> myProcucts;
    public Context context;
    private int codes;
    /**
     * "#.###" keeps up to three decimals and drops trailing zeros, while formatter1 rounds to a
     * whole number.
     */
    static DecimalFormat formatter = new DecimalFormat("#.###");
    static DecimalFormat formatter1 = new DecimalFormat("#");

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView total, sharh, pricr,count;

        public MyViewHolder(View view) {
            super(view);

            total = view.findViewById(R.id.total);
            sharh = view.findViewById(R.id.sharh);
            pricr = view.findViewById(R.id.price);
            count = view.findViewById(R.id.count);

        }

    }

    public AdapterOrder(List<OrderedProduct> contactList, Context c,int cd) {
        this.myProcucts = contactList;
        this.context = c;
        this.codes = cd;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.products_ordered_lay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OrderedProduct product = myProcucts.get(position);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        holder.total.setTypeface(typeface);
        holder.count.setTypeface(typeface);
        holder.pricr.setTypeface(typeface);
        holder.sharh.setTypeface(typeface);
        // The line total is quantity × price; for example, 1.5 × 1999.99 = 2999.985 keeps three
        // decimals. It then passes through PersianNumber.ChangeToEnglish and PriceDecor.progress.
        holder.total.setText(PriceDecor.progress(PersianNumber.ChangeToEnglish(formatter.format(product.getNumber()*product.getPrice())+"")));

        // A codes value of 0 shows only the name; any other value adds " - " and the product code.
        if (codes==0)
            holder.sharh.setText(product.getPName());
        else
            holder.sharh.setText(product.getPName()+" - "+product.getCode());

        // The unit price gets the same three-decimal formatting. Below, remainder by 1 isolates
        // the quantity's fraction, so 2.0 gives 0 and prints "2", while 2.5 gives 0.5 and prints
        // "2.5".
        holder.pricr.setText(PriceDecor.progress(PersianNumber.ChangeToEnglish(formatter.format(product.getPrice())+"")));
        // whole quantities are shown without decimals
        if (((product.getNumber()*1) % 1)<=0)
        holder.count.setText(formatter1.format(product.getNumber()));
        else
            holder.count.setText(formatter.format(product.getNumber()));

    }

    @Override
    public int getItemCount() {
        return myProcucts.size();
    }
}
