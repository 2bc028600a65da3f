/*
 * Pairs a TaskResponse status code with a parsed category list.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class CategoryListTaskResponse(code: Int, val categories: ArrayList<Category>) :
    TaskResponse(code) {
}
