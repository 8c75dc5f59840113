/*
 * Process-wide static holder for a list of ModelCustomerRout. It is null until setCustomerRouts
 * runs, and the field is also public.
 */
package ir.galtario.visitoryiar.model;

import java.util.List;

public class Locations {
    public static List<ModelCustomerRout> getCustomerRouts() {
        return customerRouts;
    }

    public static void setCustomerRouts(List<ModelCustomerRout> customerRouts) {
        Locations.customerRouts = customerRouts;
    }

    public static List<ModelCustomerRout>customerRouts;
}
