/*
 * Shows a screen for one product. It displays the "cm" extra as a comment when that string is
 * longer than one character, and prefills the number field with the quantity of the first product
 * in Order.getProducts() whose id matches the "id" extra. The OK button only calls finish.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.galtario.visitoryiar.model.Product;

public class offer extends AppCompatActivity implements View.OnClickListener {
    TextView txtComment;
    EditText number;
    Button btnOk;
    Product detail = new Product();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        txtComment = findViewById(R.id.comment);
        number = findViewById(R.id.txtnumber);
        btnOk = findViewById(R.id.btn_ok);

        if (getIntent().getStringExtra("cm").length()>1)
            txtComment.setText(getIntent().getStringExtra("cm"));
         detail.setId(getIntent().getStringExtra("id"));
         // The loop stops at the first match; if no product matches, the field keeps its layout
         // default.
         for (int i=0;i<Order.getProducts().size();i++){
             if (Order.getProducts().get(i).getId().equals(detail.getId())){
             number.setText(Order.getProducts().get(i).getNumber()+"");
                 break;
             }
         }
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            finish();
        }
    }
}
