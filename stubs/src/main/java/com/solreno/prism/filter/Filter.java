// Stand-in for the Prism library's colour Filter (renamed package com.solreno.prism): turns the colour a setter is given into the one it applies.
package com.solreno.prism.filter;

public interface Filter {

    int filter(int colour);
}
