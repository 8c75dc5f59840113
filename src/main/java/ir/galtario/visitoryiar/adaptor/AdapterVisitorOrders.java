/*
 * Binds Ordreport entries to order rows in a RecyclerView, one row per list item. Each bind shows
 * the customer name, the date, the formatted total with the unit from userInfo and the order
 * state, and hides the emergency marker.
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.Ordreport;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.userInfo;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterVisitorOrders extends RecyclerView.Adapter<AdapterVisitorOrders.MyViewHolder> {
    private List<Ordreport> myOrder;
    /**
     * The pattern "#" prints no fraction digits and rounds half-even, so 1500000.4 becomes
     * "1500000" and 2.5 becomes "2". One instance is shared by all adapters.
     */
    static DecimalFormat formatter = new DecimalFormat("#");
    public Context context;


    public AdapterVisitorOrders(List<Ordreport> myOrder, Context context) {
        this.myOrder = myOrder;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView price, emer, date, sended, orderid;

        public MyViewHolder(View view) {
            super(view);
            orderid = view.findViewById(R.id.orderid);
            date = view.findViewById(R.id.date);
            price = view.findViewById(R.id.totalprice);
            emer = view.findViewById(R.id.emer);
            sended = view.findViewById(R.id.sended);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        View origin = li.inflate(R.layout.orders_lay, parent, false);
        return new MyViewHolder(origin);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Ordreport order = myOrder.get(position);
        // The order-id view is reused for the customer name, so its background and alignment are
        // reset on every bind.
        holder.orderid.setText("نام مشتری: " + order.getCName());
        holder.orderid.setBackground(null);
        holder.orderid.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        holder.date.setText("تاریخ: " + order.getDate());
        // The rounded whole number passes through PriceDecor.progress before the unit is appended.
        holder.price.setText("مبلغ: " + PriceDecor.progress(formatter.format(order.getEndprice())
                .replace(".0", "")) + " " + userInfo.getUnit());
        holder.sended.setText(order.getOrdstate());
        holder.emer.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return myOrder.size();
    }


}
