/*
 * Binds a list of Product objects to RecyclerView rows where the user sees stock and prices and
 * sets an ordered quantity and a custom price for each product. onCreateViewHolder picks one of
 * two layouts from the view flag, MyViewHolder caches each row's widgets, and onBindViewHolder
 * fills them and installs listeners that capture the bound Product and its index. The add and
 * remove buttons, losing focus on the quantity field, and the Done key on either field all run the
 * same core steps. They read the price field, parse the quantity and round it down to the
 * product's step, and clamp it to available stock when getCanman() is 0. They then store the
 * quantity and remaining stock on the product, pass it to Order.AddProduct, broadcast a local
 * "visitinfo-message" and redraw the stock and quantity text. In the large layout, tapping the
 * quantity or an enabled price opens ActivityBackNumber, and in the compact layout tapping the
 * image broadcasts "showimage-message".
 */
package ir.galtario.visitoryiar.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.galtario.visitoryiar.ActivityBackNumber;
import ir.galtario.visitoryiar.Order;
import ir.galtario.visitoryiar.R;
import ir.galtario.visitoryiar.model.Product;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.offer;
import ir.galtario.visitoryiar.userInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Row adapter whose handlers change the Product objects in the supplied list in place, so whoever
 * owns that list sees the updated quantities and stock.
 */
public class AdapterProducts extends RecyclerView.Adapter<AdapterProducts.MyViewHolder> {

    /**
     * Held by reference, not copied; the handlers write quantity and stock back through this list
     * by row index.
     */
    private List<Product> myProcucts;
    public Context context;

    /**
     * Layout mode: 0 selects the compact products_lay, and any other value selects
     * products_lay_big. The handlers also test it as viewType, where only 0 enables the image
     * broadcast and only 1 opens ActivityBackNumber.
     */
    final int view;

    public AdapterProducts(List<Product> MyProcucts, Context context, final int view) {
        this.myProcucts = MyProcucts;
        this.context = context;
        this.view = view;
    }
    /**
     * Drops trailing zeros and keeps up to three decimals, so 12.50 shows as "12.5" and 3.0 as
     * "3".
     */
    DecimalFormat formatter = new DecimalFormat("#.###");
    /**
     * Has no fraction digits, so it rounds to a whole number; it is used only when the value is
     * already whole, e.g. 5.0 becomes "5".
     */
    DecimalFormat formatter1 = new DecimalFormat("###");
    /**
     * Inflates a new row for RecyclerView; viewType is ignored because all rows share the
     * adapter-wide view flag.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview;


        if (view == 0)
            itemview = LayoutInflater.from(context).inflate(R.layout.products_lay, parent, false);
        else
            itemview = LayoutInflater.from(context).inflate(R.layout.products_lay_big, parent, false);

        return new MyViewHolder(itemview);

    }

    /**
     * Fills a recycled row for position index and replaces every listener on it. Each
     * setOn...Listener call overwrites the previous row's handler, so handlers always close over
     * this position's Product.
     */
    @Override
    public void onBindViewHolder(final AdapterProducts.MyViewHolder holder, final int index) {

        // Loads the font from assets on every bind and applies it to the row's text widgets.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        holder.cod.setTypeface(font);
        holder.mp.setTypeface(font);
        holder.name.setTypeface(font);
        holder.number.setTypeface(font);
        holder.op.setTypeface(font);
        holder.price.setTypeface(font);
        holder.stack.setTypeface(font);
        // Makes the offer icon visible on every row, whatever the product holds.
        holder.offer.setVisibility(View.VISIBLE);


        final Product detail = myProcucts.get(index);
        final int viewType = view;

        // A step of 0 would make txt % getUp() NaN in the handlers, so it is forced to 1; this
        // changes the Product itself, not just the display.
        if (detail.getUp() == 0)
            detail.setUp(1);

        // A max of 0 is replaced with 100000 on the Product; nothing in this adapter reads max
        // afterwards.
        if (detail.getMax() == 0)
            detail.setMax(100000);

        holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // The compact layout always shows the image unscaled, so a recycled row that was flipped
        // in large mode is reset here.
        if (view == 0) {
            holder.img.setScaleY(1);
            holder.img.setScaleX(1);


        } else {
            // In the large layout, when Order.image_rot is 0, negating both scales turns the image
            // 180 degrees; any other value resets the image to normal.
            if (Order.image_rot == 0) {
                holder.img.setScaleY(-1);
                holder.img.setScaleX(-1);

            } else {
                holder.img.setScaleY(1);
                holder.img.setScaleX(1);

            }


        }

        // Shows the user's own price for the product, not its list price; the handlers read this
        // field back as the price sent with every broadcast.
        holder.price.setText(formatter.format(detail.getMyprice()));


        // The price field is editable only when userInfo.is_canchangeprice() is true; a disabled
        // field also makes the price click handler below do nothing.
        if (userInfo.is_canchangeprice())
            holder.price.setEnabled(true);
        else
            holder.price.setEnabled(false);

        holder.name.setText(detail.getPName());
        holder.cod.setText(detail.getPCode());

        // Stock below 1 gets a fixed label when getCanman() is 0. Otherwise the raw value is shown
        // with a trailing ".0" removed by the regex, so -2.0 shows as "-2" and 0.5 stays "0.5".
        if (detail.getStack() < 1) {

            if (userInfo.getCanman() == 0)
                holder.stack.setText("ناموجود");
            else
                holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

        } else {

            // Whole stock goes through formatter1 and fractional stock through formatter, e.g. 7.0
            // shows "7" and 2.25 shows "2.25".
            if (detail.getStack() % 1 == 0)
                holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
            else
                holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));
        }

        // A missing or unparsable second price leaves price1 at 0, which keeps it out of the price
        // line below.
        double price1 = 0;
        try {
            price1 = Double.parseDouble(PersianNumber.ChangeToEnglish(detail.getPrice1()));
        } catch (Exception e) {
        }
        // The op line starts with the list price passed through PriceDecor.progress, gets the
        // second price only when it is positive, and always ends with the unit from userInfo.
        holder.op.setText("ق: " + PriceDecor.progress(formatter.format(detail.getPrice())));

        if (price1 > 0) {
            holder.op.append("     - ق م: " + PriceDecor.progress(formatter.format(price1)));

        }

        holder.op.append(" " + userInfo.getUnit());


        // Stock below 1 is drawn in the accent color and anything else in the title color,
        // matching the label chosen above.
        if (detail.getStack() < 1)
            holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));
        else
            holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

        // A whole quantity uses formatter1 and a fractional one uses formatter; the next check
        // then blanks a zero or negative quantity so an unordered product shows an empty field
        // instead of "0".
        if (detail.getNumber() % 1 <= 0)
            holder.number.setText(formatter1.format(detail.getNumber()));
        else
            holder.number.setText(formatter.format(detail.getNumber()));
        if (detail.getNumber() <= 0) {
            holder.number.setText("");
        }


        // Loads the image from the server base URL joined with the product's image path and shows
        // the productss placeholder if loading fails.
        Glide.with(context).load(userInfo.getBaseUrl() + detail.getImg()).error(R.mipmap.productss).into(holder.img);

        // Total units available to this row, i.e. remaining stock plus the quantity already
        // ordered. Each handler sets stock to stack - txt from this bind-time value, so repeated
        // edits never use up stock twice. Example: stock 14 with 6 ordered gives 20, and changing
        // the order to 12 leaves 8.
        final float stack = detail.getStack() + detail.getNumber();

        // Only compact rows with a non-empty image path react. The position goes into the
        // broadcast as a string under "j", not as an int.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (detail.getImg() != null && !detail.getImg().equals("") && viewType == 0) {

                    Intent intent = new Intent("showimage-message");
                    intent.putExtra("j", "" + index);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                }
            }
        });


        // Raises the ordered quantity by one step (getUp()). Without stock override the quantity
        // never goes past the captured total stack.
        holder.btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int st = 0;

                // When getCanman() is 1 the stock check below accepts any stock above -1000000, so
                // products with no stock can still be added; otherwise stock must be above 0.
                if (userInfo.getCanman() == 1)
                    st = -1000000;


                if (detail.getStack() > st)
                {


                    // Parses the price field only to validate it; on failure the product falls
                    // back to its list price and the field is reset to show that price.
                    try {
                        float value = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.price.getText().toString()));
                        detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(holder.price.getText().toString())));
                    } catch (Exception e) {
                        detail.setMyprice(detail.getPrice());


                        holder.price.setText(formatter.format(detail.getPrice()));
                    }
                    // Empty or non-numeric input counts as 0, and a negative entry has its sign
                    // removed, so "-4" is read as 4.
                    float txt = 0;
                    try {
                        txt = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.number.getText().toString()));
                        if (txt < 0)
                            txt *= -1;
                    } catch (Exception e) {

                    }
                    try {
                        // Rounds down to a whole number of steps before adding one, e.g. up 6 and
                        // typed 13 gives 12 and then 18.
                        txt -= txt % detail.getUp();


                        if (userInfo.getCanman() == 0) {
                            // Without override, a step is added only if it still fits. With total
                            // 20 and up 6, a field showing 18 stays at 18 because 24 > 20.
                            if (detail.getUp() + txt <= stack)
                                txt += detail.getUp();

                            // Clamps to the total available. The result can then be off the step
                            // grid, e.g. total 20 with up 6.
                            if (txt > stack)
                                txt = stack;

                        } else
                            txt += detail.getUp();


                        // Sets the quantity before calling Order.AddProduct and lowers stock only
                        // after it, so AddProduct sees the new quantity but the stock from before
                        // this change.
                        detail.setNumber(txt);
                        Order.AddProduct(detail);
                        detail.setStack(stack - txt);
                        // Writes the same values through the list by index, so the list entry at
                        // this position matches the edited product.
                        myProcucts.get(index).setNumber(txt);
                        myProcucts.get(index).setStack(detail.getStack());

                        // Tells local receivers which row changed, the new quantity as a string
                        // and the chosen price as a double.
                        Intent intent = new Intent("visitinfo-message");
                        intent.putExtra("i", index);
                        intent.putExtra("number", "" + txt);
                        intent.putExtra("price", detail.getMyprice());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        // Redraws stock text and color with the same rules as the bind, since the
                        // row is not rebound after the change.
                        if (detail.getStack() < 1) {

                            if (userInfo.getCanman() == 0)
                                holder.stack.setText("ناموجود");
                            else
                                holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));

                        } else {

                            if (detail.getStack() % 1 == 0)
                                holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
                            else
                                holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

                        }

                        // Here the quantity is not blanked when zero, so the field shows "0" until
                        // the focus handler clears it.
                        if (detail.getNumber() % 1 <= 0)
                            holder.number.setText(formatter1.format(detail.getNumber()));
                        else
                            holder.number.setText(formatter.format(detail.getNumber()));

                        // Moving focus to the quantity field fires its focus listener with b true,
                        // which blanks a lone "0" so the user can type.
                        holder.number.requestFocus();

                    } catch (Exception e) {
                    }

                }
            }
        });

        // Lowers the ordered quantity by one step, never below 0. Example: up 6 and typed 13
        // rounds to 12 and then becomes 6.
        holder.btnrem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    float value = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.price.getText().toString()));
                    detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(holder.price.getText().toString())));
                } catch (Exception e) {
                    try {
                        detail.setMyprice(detail.getPrice());


                        holder.price.setText(formatter.format(detail.getPrice()));
                    } catch (Exception ex) {
                        // If even the list-price fallback throws, the click is dropped and nothing
                        // is changed or broadcast.
                        return;
                    }

                }

                float txt = 0;

                try {

                    try {
                        txt = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.number.getText().toString()));
                        if (txt < 0)
                            txt *= -1;
                    } catch (Exception e) {

                    }

                    // Rounds down to a multiple of the step before one step is taken off and the
                    // result is kept at 0 or above.
                    txt -= txt % detail.getUp();

                    if (txt >= txt - detail.getUp()) {
                        txt -= detail.getUp();
                        if (txt < 0)
                            txt = 0;
                    }

                    // Without stock override the result is clamped to the captured total. This
                    // matters when the typed value was larger than the stock.
                    if (userInfo.getCanman() == 0)
                        if (txt > stack)
                            txt = stack;

                    detail.setNumber(txt);
                    Order.AddProduct(detail);
                    detail.setStack(stack - txt);
                    myProcucts.get(index).setNumber(txt);
                    myProcucts.get(index).setStack(detail.getStack());

                    Intent intent = new Intent("visitinfo-message");
                    intent.putExtra("i", index);
                    intent.putExtra("number", "" + txt);
                    intent.putExtra("price", detail.getMyprice());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                    if (detail.getStack() < 1) {

                        if (userInfo.getCanman() == 0)
                            holder.stack.setText("ناموجود");
                        else
                            holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

                        holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));

                    } else {

                        if (detail.getStack() % 1 == 0)
                            holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
                        else
                            holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));

                        holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

                    }

                    if (detail.getNumber() % 1 <= 0)
                        holder.number.setText(formatter1.format(detail.getNumber()));
                    else
                        holder.number.setText(formatter.format(detail.getNumber()));

                    holder.number.requestFocus();

                } catch (Exception e) {
                }

            }
        });


        // Price is re-read on every focus change. Losing focus commits the typed quantity the same
        // way the buttons do, but without adding or removing a step.
        holder.number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {


                try {
                    float value = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.price.getText().toString()));
                    detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(holder.price.getText().toString())));
                } catch (Exception e) {
                    try {
                        detail.setMyprice(detail.getPrice());


                        holder.price.setText(formatter.format(detail.getPrice()));
                    } catch (Exception ex) {
                        return;
                    }

                }

                // Example on losing focus with up 6 and total 20: typing 25 rounds to 24 and then
                // clamps to 20 when getCanman() is 0.
                if (!b) {
                    float txt = 0;

                    try {
                        txt = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.number.getText().toString()));
                        if (txt < 0)
                            txt *= -1;

                    } catch (Exception e) {

                    }
                    try {
                        txt -= txt % detail.getUp();

                        if (userInfo.getCanman() == 0)
                            if (txt > stack)
                                txt = stack;

                        detail.setNumber(txt);
                        Order.AddProduct(detail);
                        detail.setStack(stack - txt);
                        myProcucts.get(index).setNumber(txt);
                        myProcucts.get(index).setStack(detail.getStack());


                        Intent intent = new Intent("visitinfo-message");
                        intent.putExtra("i", index);
                        intent.putExtra("number", "" + txt);
                        intent.putExtra("price", detail.getMyprice());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        if (detail.getStack() < 1) {

                            if (userInfo.getCanman() == 0)
                                holder.stack.setText("ناموجود");
                            else
                                holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));

                        } else {

                            if (detail.getStack() % 1 == 0)
                                holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
                            else
                                holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

                        }

                        if (detail.getNumber() % 1 <= 0)
                            holder.number.setText(formatter1.format(detail.getNumber()));
                        else
                            holder.number.setText(formatter.format(detail.getNumber()));

                    } catch (Exception e1) {
                    }


                } else {
                    // Gaining focus only blanks the field when it holds exactly "0"; any other
                    // text is left for editing.
                    try {
                        if (holder.number.getText().toString().equals("0"))
                            holder.number.setText("");
                    } catch (Exception e) {
                        return;
                    }

                }

            }
        });


        // Only rows in the large layout react: the tap opens ActivityBackNumber with type "N" and
        // the product's id, image, name, code, price, stock, step and row index. The screen runs
        // in a new task because context may not be an activity.
        holder.number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (viewType == 1) {
                    Intent intent = new Intent(context, ActivityBackNumber.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", "N");
                    intent.putExtra("id", detail.getId());
                    intent.putExtra("img", detail.getImg());
                    intent.putExtra("number", "" + holder.number.getText());
                    intent.putExtra("pid", detail.getPId());

                    intent.putExtra("pname", detail.getPName());
                    intent.putExtra("code", detail.getPCode());
                    intent.putExtra("myprice", "" + detail.getMyprice());
                    intent.putExtra("stack", "" + detail.getStack());
                    intent.putExtra("up", detail.getUp());
                    intent.putExtra("index", index);
                    context.startActivity(intent);


                }
            }
        });


        // Same screen and extras as the quantity tap, but with type "P". It opens only when price
        // editing is allowed and the row uses the large layout.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.price.isEnabled()) {
                    if (viewType == 1) {
                        Intent intent = new Intent(context, ActivityBackNumber.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "P");
                        intent.putExtra("id", detail.getId());
                        intent.putExtra("img", detail.getImg());
                        intent.putExtra("number", "" + holder.number.getText());
                        intent.putExtra("pid", detail.getPId());

                        intent.putExtra("pname", detail.getPName());
                        intent.putExtra("code", detail.getPCode());
                        intent.putExtra("myprice", "" + detail.getMyprice());
                        intent.putExtra("stack", "" + detail.getStack());
                        intent.putExtra("up", detail.getUp());
                        intent.putExtra("index", index);

                        context.startActivity(intent);


                    }
                }
            }
        });

        // Pressing Done in the quantity field commits it with the same steps as losing focus;
        // other editor actions are ignored.
        holder.number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {


                    try {
                        float value = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.price.getText().toString()));
                        detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(holder.price.getText().toString())));
                    } catch (Exception e) {
                        try {
                            detail.setMyprice(detail.getPrice());


                            holder.price.setText(formatter.format(detail.getPrice()));
                        } catch (Exception ex) {
                            // Returning false here, as on every path, leaves the Done key
                            // unconsumed so the system's default handling still runs.
                            return false;
                        }

                    }

                    float txt = 0;

                    try {
                        try {
                            txt = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.number.getText().toString()));
                            if (txt < 0)
                                txt *= -1;
                        } catch (Exception e) {

                        }

                        // Example with up 5: typing "12" stores 10, and "3" stores 0 because 3 % 5
                        // takes away all of it.
                        txt -= txt % detail.getUp();

                        if (userInfo.getCanman() == 0)
                            if (txt > stack)
                                txt = stack;


                        detail.setNumber(txt);
                        Order.AddProduct(detail);
                        detail.setStack(stack - txt);
                        myProcucts.get(index).setNumber(txt);
                        myProcucts.get(index).setStack(detail.getStack());

                        Intent intent = new Intent("visitinfo-message");
                        intent.putExtra("i", index);
                        intent.putExtra("number", "" + txt);
                        intent.putExtra("price", detail.getMyprice());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        if (detail.getStack() < 1) {

                            if (userInfo.getCanman() == 0)
                                holder.stack.setText("ناموجود");
                            else
                                holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));

                        } else {

                            if (detail.getStack() % 1 == 0)
                                holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
                            else
                                holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

                        }

                        if (detail.getNumber() % 1 <= 0)
                            holder.number.setText(formatter1.format(detail.getNumber()));
                        else
                            holder.number.setText(formatter.format(detail.getNumber()));

                    } catch (Exception e1) {
                    }


                }

                return false;
            }
        });


        // Pressing Done in the price field saves the new price and re-commits the current
        // quantity. This runs the same steps as the quantity field, so the broadcast carries the
        // updated price.
        holder.price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {


                    try {
                        float value = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.price.getText().toString()));
                        detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(holder.price.getText().toString())));
                    } catch (Exception e) {
                        try {
                            detail.setMyprice(detail.getPrice());


                            holder.price.setText(formatter.format(detail.getPrice()));
                        } catch (Exception ex) {
                            return false;
                        }

                    }

                    float txt = 0;

                    try {
                        try {
                            txt = Float.parseFloat(PersianNumber.ChangeToEnglish(holder.number.getText().toString()));
                            if (txt < 0)
                                txt *= -1;
                        } catch (Exception e) {

                        }

                        txt -= txt % detail.getUp();
                        if (userInfo.getCanman() == 0)
                            if (txt > stack)
                                txt = stack;


                        detail.setNumber(txt);
                        Order.AddProduct(detail);
                        detail.setStack(stack - txt);
                        myProcucts.get(index).setNumber(txt);
                        myProcucts.get(index).setStack(detail.getStack());

                        Intent intent = new Intent("visitinfo-message");
                        intent.putExtra("i", index);
                        intent.putExtra("number", "" + txt);
                        intent.putExtra("price", detail.getMyprice());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        if (detail.getStack() < 1) {

                            if (userInfo.getCanman() == 0)
                                holder.stack.setText("ناموجود");
                            else
                                holder.stack.setText("موجودی: " + ("" + detail.getStack()).replaceAll("\\.0$", ""));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorAccent));

                        } else {

                            if (detail.getStack() % 1 == 0)
                                holder.stack.setText("موجودی: " + formatter1.format(detail.getStack()));
                            else
                                holder.stack.setText("موجودی: " + formatter.format(detail.getStack()));

                            holder.stack.setTextColor(context.getResources().getColor(R.color.colorTitle));

                        }

                        if (detail.getNumber() % 1 <= 0)
                            holder.number.setText(formatter1.format(detail.getNumber()));
                        else
                            holder.number.setText(formatter.format(detail.getNumber()));

                    } catch (Exception e1) {
                    }


                }

                return false;
            }
        });

        // Opens the offer screen with the product comment as the "cm" extra and its id as "id".
        holder.offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, offer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cm", detail.getP_comment());
                intent.putExtra("id", detail.getId());
                context.startActivity(intent);


            }
        });


    }

    /**
     * Row count follows the live list size, so the caller must notify the adapter when it adds or
     * removes products.
     */
    @Override
    public int getItemCount() {
        return myProcucts.size();
    }


    /**
     * Looks up each row widget once per holder so a bind only sets content and listeners. The two
     * layouts are expected to share these ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, op, mp, stack ,cod;
        ImageView img , offer;
        Button btnadd, btnrem;
        EditText number, price;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.txtname);
            op = (TextView) itemView.findViewById(R.id.txtop);
            mp = (TextView) itemView.findViewById(R.id.txtmp);
            stack = (TextView) itemView.findViewById(R.id.txtstack);
            img = (ImageView) itemView.findViewById(R.id.img);
            btnadd = (Button) itemView.findViewById(R.id.btnaddtoorder);
            btnrem = (Button) itemView.findViewById(R.id.btnremtoorder);
            number = (EditText) itemView.findViewById(R.id.txtnumber);
            price = (EditText) itemView.findViewById(R.id.txtmyPrice);
            offer = (ImageView) itemView.findViewById(R.id.imgoffer);
            cod = (TextView) itemView.findViewById(R.id.txtcode);

        }
    }
}
