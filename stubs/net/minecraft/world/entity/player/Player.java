// Stand-in for Minecraft 1.21.1's Player: food, and the chat and action-bar lines it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

public abstract class Player extends LivingEntity {

    /** Food exhaustion per block moved, as when sprinting. */
    private static final float EXHAUSTION_PER_BLOCK = 0.1F;

    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    private final FoodData foodData = new FoodData();
    private final String name;

    protected Player(ServerLevel level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }

    @Override
    public void moveTo(double x, double y, double z) {
        // Every move costs 0.1 exhaustion per horizontal block, so a 10-block step east adds 1.0,
        // unlike Minecraft, whose moveTo only places the entity.
        foodData.addExhaustion((float) Math.hypot(x - getX(), z - getZ()) * EXHAUSTION_PER_BLOCK);
        super.moveTo(x, y, z);
    }
}
