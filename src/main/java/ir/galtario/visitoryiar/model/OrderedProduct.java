/*
 * Plain holder with no parsing annotations, so values arrive only through its setters. number is a
 * boxed Float and price a boxed Double, so each stays null until set, and unboxing either before
 * then throws NullPointerException.
 */
package ir.galtario.visitoryiar.model;

/**
 * One line of the order in progress, copied from a Product by Order.AddProduct.
 */
public class OrderedProduct {
    /**
     * img and pId have setters but no getters, so they are stored here but cannot be read back.
     */
    private String id, img, code, pId, pName;
    private Float number;
    private Double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public Float getNumber() {
        return number;
    }

    public void setNumber(Float number) {
        this.number = number;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
