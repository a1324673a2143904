// Stand-in for Minecraft 1.21.1's FoodData: exhaustion drains saturation, then food.
package net.minecraft.world.food;

public class FoodData {

    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public void setExhaustion(float exhaustion) {
        exhaustionLevel = exhaustion;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    /**
     * Only drains saturation and food; unlike Minecraft, no healing or starving follows from the
     * food level.
     */
    public void tick() {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
    }
}
