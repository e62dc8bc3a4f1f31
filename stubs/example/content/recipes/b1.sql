INSERT INTO RecipeAlbum (ano, title, "desc") VALUES ('b1', 'Light breakfasts', 'Three quick breakfasts');
INSERT INTO recipes (name, num, ano, time, favorite, ingredient, direction) VALUES ('Oat porridge', 'b1_1', 'b1', 1, 0, 'Oats, milk, honey', 'Simmer the oats in the milk for five minutes.');
INSERT INTO recipes (name, num, ano, time, favorite, ingredient, direction) VALUES ('Yogurt with berries', 'b1_2', 'b1', 1, 0, 'Yogurt, berries', 'Top the yogurt with the berries.');
INSERT INTO recipes (name, num, ano, time, favorite, ingredient, direction) VALUES ('Lentil soup', 'b1_3', 'b1', 3, 0, 'Lentils, carrot, onion', 'Cook everything for twenty minutes.');
