/*
 * Turns domain Products into order lines for XML, both as Simple XML annotated objects and as a
 * hand-built string from toXml. from creates one entry per product, with the product id as Code
 * and its amount as Qty. It attaches the product's modifiers as child entries of the same type,
 * and toXml then renders an entry and its children recursively.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder;

import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Product", strict=false)
public class PostProduct {
    @Attribute(name = "Code", required = false)
    String code;

    @ElementList(entry = "Modificators", inline = false, name = "Product", required = false)
    List<PostProduct> modificators = new ArrayList<>();

    @Attribute(name = "Qty",required = false)
    String qty;

    /**
     * Instances are made only through from, which passes ids and amounts already turned into
     * strings.
     */
    private PostProduct(String identifier, String amount){
        this.code = identifier;
        this.qty = amount;
    }
    /**
     * Direct modifiers are added before group modifiers, and only those with an amount above zero
     * are kept; for example, a product with amount 2 and modifiers of amounts 1 and 0 gets one
     * child with Qty "1".
     */
    public static List<PostProduct> from(List<Product> productsList) {
        List<PostProduct> result = new ArrayList<>();
        for (Product product : productsList) {
            PostProduct result_product = new PostProduct(product.getId(), String.valueOf(product.getAmount()));
            for (ProductModifier modifier : product.getModifiers()) {
                if(modifier.getAmount() > 0)
                    result_product.modificators.add(new PostProduct(modifier.getModifierId(), String.valueOf(modifier.getAmount())));
            }
            for (ProductGroupModifier groupModifier : product.getGroupModifiers()) {
                for (ProductModifier productModifier: groupModifier.getModifiers()) {
                    if(productModifier.getAmount() > 0)
                        result_product.modificators.add(new PostProduct(productModifier.getModifierId(), String.valueOf(productModifier.getAmount())));
                }
            }
            result.add(result_product);
        }
        return result;
    }

    /**
     * Each child is rendered first, so an entry's output can be decided by whether any child text
     * exists; for Code A, Qty 2 with one childless child M of Qty 1, the result is A's Product
     * element holding a Modificators element that wraps M's self-closing element.
     */
    public String toXml() {
        StringBuilder mods = new StringBuilder();

        for(PostProduct modificator : modificators) {
            mods.append(modificator.toXml());
        }

        // With no children the entry is a single self-closing Product element; attribute values
        // are inserted as they are, so a null code prints the word null.
        if (mods.length() != 0) {
            StringBuilder productEntry = new StringBuilder("<Product ");
            productEntry.append("Code=\"" + this.code+"\" Qty=\"" + this.qty);
            productEntry.append("\"><Modificators>")
                    .append(mods)
                    .append("</Modificators></Product>");
            return productEntry.toString();
        }
        return "<Product " + "Code=\"" + this.code + "\" Qty=\"" + this.qty + "\"/>";
    }
}
