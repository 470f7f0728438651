/*
 * Abstract base for item models, with nothing added to Model.
 */
package app.model2;

import app.model.Model;

public abstract class BaseItem extends Model
{
}
