/*
 * Returns two fixed Operator entries in a list that is built anew on each call.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Operator

class Operators {
    companion object{
        public fun generateFakeOperator() : List<Operator> {
            val operators = ArrayList<Operator>();

            // The last argument here and below equals the number the same-named city gets in
            // Cities: 1 for Košice, 2 for Poprad.
            var operator = Operator(5,"Mesto Košice",1)
            operators.add(operator)
            operator = Operator(3,"Popradský parkovací systém",2)
            operators.add(operator)

            return operators;
        }
    }
}
