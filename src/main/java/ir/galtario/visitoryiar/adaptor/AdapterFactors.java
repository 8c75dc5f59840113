/*
 * Lists Factor records in factors_lay rows. Each bind converts the Gregorian date at the start of
 * Fac_Date to a Persian date through the shared DateConverter. It pulls the hour and minute out of
 * Fac_Time and turns afternoon times into 24-hour form, and it colours odd rows differently. It
 * then shows the subtotal, the discount and the subtotal minus the discount, each with the
 * currency unit. The discount rows appear only when the discount is positive, and the row click
 * listener does nothing.
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.Factor;
import ir.galtario.visitoryiar.myClasses.DateConverter;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.userInfo;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterFactors extends RecyclerView.Adapter<AdapterFactors.MyViewHolder> {
    static DecimalFormat formatter = new DecimalFormat("#");
    /**
     * One converter serves every row, so gregorianToPersian must run before getYear, getMonth and
     * getDay within the same bind, because those getters read the last conversion.
     */
    DateConverter converter=new DateConverter();
    private List<Factor> myFactorss;
    public Context context;
    private String type;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name,code,date,price,takhfif,kol,account;
        CardView cardView;
        ConstraintLayout khat1,khat2;
        LinearLayout  layprice,kaytak;
        public MyViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.cusname);
            code=view.findViewById(R.id.orderid);
            date=view.findViewById(R.id.date);
            price=view.findViewById(R.id.price);
            takhfif=view.findViewById(R.id.takhfif);
            kol=view.findViewById(R.id.endprice);
            account=view.findViewById(R.id.account);
            cardView=view.findViewById(R.id.cardView);
            khat1=view.findViewById(R.id.khat1);
            khat2=view.findViewById(R.id.khat2);
            kaytak=view.findViewById(R.id.lay_takh);
            layprice=view.findViewById(R.id.lay_price);
        }

    }

    public AdapterFactors(List<Factor> contactList, Context c, String type) {
        this.myFactorss = contactList;
        this.context=c;
        this.type=type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.factors_lay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Factor factor = myFactorss.get(position);
        // A positive discount reveals both divider lines and the price and discount layouts; zero
        // or a negative discount hides them with GONE so they take no space.
        if (factor.getTakhfif()>0){
            holder.khat1.setVisibility(View.VISIBLE);
            holder.khat2.setVisibility(View.VISIBLE);
            holder.layprice.setVisibility(View.VISIBLE);
            holder.kaytak.setVisibility(View.VISIBLE);
        }
        else{
            holder.khat1.setVisibility(View.GONE);
            holder.khat2.setVisibility(View.GONE);
            holder.layprice.setVisibility(View.GONE);
            holder.kaytak.setVisibility(View.GONE);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        // Fac_Date must start as YYYY-MM-DD: characters 0-3 give the year, 5-6 the month and 8-9
        // the day. A shorter or non-numeric string throws here, because these lines sit outside
        // the try below.
        int yyear=Integer.parseInt(factor.getFac_Date().substring(0,4));
        int ymonth=Integer.parseInt(factor.getFac_Date().substring(5,7));
        int yday=Integer.parseInt(factor.getFac_Date().substring(8,10));
        converter.gregorianToPersian(yyear,ymonth,yday);
        String time ;
        try{
            // Characters 11-15 of Fac_Time are read as HH:mm, so the time must follow an
            // 11-character prefix. Any failure in this block, including a null or short string,
            // falls back to "12:00".
            time=factor.getFac_Time().substring(11,16);
            if (factor.getFac_Time().contains("ب.ظ") ||factor.getFac_Time().contains("p.m")||factor.getFac_Time().contains("pm")){
                int hour=Integer.parseInt(factor.getFac_Time().substring(11,13));
                int min=Integer.parseInt(factor.getFac_Time().substring(14,16));
                // Adding 12 converts an afternoon hour, so 03 becomes 15. An hour of 12 becomes
                // 24, which the next check brings back to 12.
                hour=hour+12;
                if (hour>23)
                    hour=hour-12;
                String nhour=hour+"";
                String nmin=min+"";
                // Single-digit values are zero-padded, so hour 9 and minute 5 show as 09:05.
                if (hour<10)
                    nhour="0"+hour;
                if (min<10)
                    nmin="0"+min;
                time=nhour+":"+nmin;
            }
        }
        catch (Exception e){
            time="12:00";
        }

        // Odd positions get the light primary colour and even ones white, which gives alternating
        // stripes.
        if (position%2==1)
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimarylapLight));

        else  holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        holder.name.setTypeface(typeface);
        holder.code.setTypeface(typeface);
        holder.date.setTypeface(typeface);
        holder.price.setTypeface(typeface);
        holder.account.setTypeface(typeface);
        holder.name.setText(factor.getC_Name()+" - "+factor.getC_Code());
        holder.code.setText("شماره: "+factor.getFac_Code_C());
        // Year, month and day are printed as the converter returns them, followed by the time
        // string.
        holder.date.setText(converter.getYear()+"/"+converter.getMonth()+"/"+converter.getDay()+" - "+time);
        // The "#" formatter drops decimals, and the replace calls remove a ".0" or its
        // Persian-digit form if one appears.
        holder.price.setText(PriceDecor.progress(formatter.format(factor.getSum_Price()).replace(".0","").replace(".۰","")) + " " + userInfo.getUnit());
        holder.takhfif.setText(PriceDecor.progress(formatter.format(factor.getTakhfif()).replace(".0","").replace(".۰","")) + " " + userInfo.getUnit());
        // The final amount is the subtotal minus the discount; for example, 150000 - 20000 shows
        // 130000 before PriceDecor.progress and the unit are applied.
        holder.kol.setText(PriceDecor.progress(formatter.format(factor.getSum_Price()-factor.getTakhfif()).replace(".0","").replace(".۰","")) + " " + userInfo.getUnit());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return myFactorss.size();
    }
}
