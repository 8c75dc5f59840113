/*
 * Fills a RecyclerView with a customer's orders, one orders_lay row per CustomerOrder.
 * onBindViewHolder shows the order number, the date and the final price rounded to a whole number
 * with the currency unit from userInfo. It also sets a status label chosen from the order's status
 * code and an emergency marker. Tapping a row opens ActivitySingelOrder with the order id, the
 * customer name passed to the constructor and the raw price string.
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.galtario.visitoryiar.ActivitySingelOrder;
import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.CustomerOrder;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.userInfo;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterCustomerOrders extends RecyclerView.Adapter<AdapterCustomerOrders.MyViewHolder> {

    private List<CustomerOrder> myOrder;
    public Context context;
    public String cusname;
    /**
     * Pattern "#" prints a whole number with no grouping or decimals, rounding half to even, so
     * 12500.6 becomes "12501".
     */
    static DecimalFormat formatter = new DecimalFormat("#");

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView price, date, orderid, sended, emer;


        public MyViewHolder(View view) {
            super(view);
            orderid = view.findViewById(R.id.orderid);
            date = view.findViewById(R.id.date);
            price = view.findViewById(R.id.totalprice);
            emer = view.findViewById(R.id.emer);
            sended = view.findViewById(R.id.sended);
        }

    }

    public AdapterCustomerOrders(List<CustomerOrder> orderList, Context c, String cusname) {
        this.myOrder = orderList;
        this.context = c;
        this.cusname = cusname;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.orders_lay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CustomerOrder detail = myOrder.get(position);

        holder.orderid.setText("شماره سفارش: " + detail.getId());
        holder.date.setText("تاریخ: " + detail.getDate());
        // The price string goes through PersianNumber.ChangeToEnglish before Double.parseDouble; a
        // value that still isn't numeric throws NumberFormatException during binding.
        double dr = Double.parseDouble(PersianNumber.ChangeToEnglish(detail.getEndprice()));
        String dein = formatter.format(dr);
        holder.price.setText("مبلغ: " + PriceDecor.progress(dein) + " " + userInfo.getUnit());
        // Status codes "0" to "3" each set a label; any other value sets none, so a recycled row
        // keeps the label it showed last.
        if (detail.getLocaled().equals("0"))
            holder.sended.setText("در انتظار بررسی");
        else if (detail.getLocaled().equals("1")) {
            // For status "1" the label depends on the global holoo value: 0 picks one wording and
            // any other value picks the other.
            if (userInfo.getHoloo() == 0)
                holder.sended.setText("در حال انجام");
            else holder.sended.setText("ثبت شده");
        } else if (detail.getLocaled().equals("2")) {
            holder.sended.setText("تکمیل شده");
        } else if (detail.getLocaled().equals("3")) {
            holder.sended.setText("رد شده");
        }
        // Emergency "0" shows the marker; other values use INVISIBLE, so the marker's space stays
        // reserved in the row.
        if (detail.getEmergency().equals("0"))
            holder.emer.setVisibility(View.VISIBLE);
        else holder.emer.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {

                Intent in = new Intent(context, ActivitySingelOrder.class);
                in.putExtra("id", detail.getId());
                in.putExtra("cus", cusname);
                in.putExtra("price", detail.getEndprice());
                // The new-task flag lets startActivity work when context is not an Activity, which
                // Android requires for starts from non-Activity contexts.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);

            }
        });
    }


    @Override
    public int getItemCount() {
        return myOrder.size();
    }
}
