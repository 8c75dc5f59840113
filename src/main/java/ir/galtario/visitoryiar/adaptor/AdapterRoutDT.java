/*
 * Shows one row per Routdt entry in a RecyclerView and opens a customer screen when a row is
 * tapped. onCreateViewHolder inflates the row layout, MyViewHolder caches its views, and
 * onBindViewHolder fills them from the entry at the given position. Rows are recycled, so every
 * visibility and color is set again on each bind. The route id given to the constructor is passed
 * to a FragmentCustomer in MainActivity, together with the tapped customer's id and black-list
 * flag.
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.galtario.visitoryiar.FragmentCustomer;
import ir.galtario.visitoryiar.MainActivity;
import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.Routdt;
import ir.galtario.visitoryiar.myClasses.MyDate;

import java.util.List;

public class AdapterRoutDT extends RecyclerView.Adapter<AdapterRoutDT.MyViewHolder> {
    private List<Routdt> myrdt;
    public Context context;
    /**
     * Route id given by the caller. Rows never read it; it is only forwarded in the click
     * arguments.
     */
    private String Rid;

    public AdapterRoutDT(List<Routdt> myrdt, Context context, String Rid) {
        this.Rid = Rid;
        this.myrdt = myrdt;
        this.context = context;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, lastvis, adress, ordered, visited, blackList, code, lastorder;
        CardView black;
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtname);
            lastvis = view.findViewById(R.id.txtlastvisit);
            lastorder = view.findViewById(R.id.txtlastorder);
            adress = view.findViewById(R.id.txtadress);
            ordered = view.findViewById(R.id.txtordered);
            visited = view.findViewById(R.id.txtvisited);
            blackList = view.findViewById(R.id.blaclist);
            black = view.findViewById(R.id.blacklistlay);
            code = view.findViewById(R.id.txtcode);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        View origin = li.inflate(R.layout.rout_dt_lay, parent, false);
        return new MyViewHolder(origin);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Routdt rd = myrdt.get(position);
        // Any value other than "0" counts as black-listed, which hides the visit and order badges
        // and turns the card the accent color. Both branches set all four properties because a
        // recycled row may still show the other state. A null flag throws NullPointerException
        // here.
        if (rd.getBlackList().equals("0")) {
            holder.blackList.setVisibility(View.GONE);
            holder.visited.setVisibility(View.VISIBLE);
            holder.ordered.setVisibility(View.VISIBLE);
            holder.black.setCardBackgroundColor(context.getResources().getColor(R.color.colorItemBackground));
        } else {
            holder.blackList.setVisibility(View.VISIBLE);
            holder.visited.setVisibility(View.GONE);
            holder.ordered.setVisibility(View.GONE);
            holder.black.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccentDark));
        }
        holder.name.setText("نام: " + rd.getCName());
        holder.adress.setText("آدرس: " + rd.getAddress());

        // check visit today
        if (rd.getLastVisit().equals(MyDate.getCurrentShamsidate())) {
            // Taken when the last-visit text exactly equals today's date from MyDate, so both must
            // use the same format. The shown date is then replaced by a fixed label.
            holder.visited.setText("امروز ویزیت شده");
            holder.visited.setBackgroundResource(R.color.colorPrimaryDark);
            holder.lastvis.setText("آخرین ویزیت: "
                    + "امروز");

        } else {
            holder.visited.setText("امروز ویزیت نشده");
            holder.visited.setBackgroundResource(R.color.colorAccentDark);
            holder.lastvis.setText("آخرین ویزیت: "
                    + rd.getLastVisit());
        }

        // check order today
        if (rd.getLastOrder().equals(MyDate.getCurrentShamsidate())) {
            // Uses the same exact-string test as the visit check, applied here to the last-order
            // date.
            holder.ordered.setText("امروز سفارش داده");
            holder.ordered.setBackgroundResource(R.color.colorPrimaryDark);
            holder.lastorder.setText("آخرین سفارش: "
                    + "امروز");
        } else {
            holder.ordered.setText("امروز سفارش نداده");
            holder.ordered.setBackgroundResource(R.color.colorAccentDark);
            holder.lastorder.setText("آخرین خرید: "
                    + rd.getLastOrder());
        }

        holder.code.setText("کد: " + rd.getC_Code());

        // go to customer
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent only gathers extras. getExtras turns them into the Bundle used as the
                // fragment's arguments: customer id, route id and black-list flag.
                Intent intent = new Intent();
                intent.putExtra("cusid", rd.getId());
                intent.putExtra("rid", Rid);
                intent.putExtra("blklst", rd.getBlackList());
                Bundle b = intent.getExtras();
                // Assumes the row's context is MainActivity; any other context throws
                // ClassCastException.
                MainActivity activity = (MainActivity) v.getContext();
                FragmentCustomer myFragment = new FragmentCustomer();
                myFragment.setArguments(b);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Replaces whatever is in frg_main under the tag "customer". Adding the
                // transaction to the back stack lets Back return to this list.
                transaction.replace(R.id.frg_main, myFragment, "customer");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

    }


    @Override
    public int getItemCount() {
        // Reads the caller's list by reference, so changes to it show only after the adapter is
        // notified.
        return myrdt.size();
    }



    private void delete(String cid) {

    }
}
